package com.briteto.parent.command.model

import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.utils.GsonUtil

class CommandModel(Name: String, Parms: List<String>) {
    /**
     * CommandId joins the selected bind user id, "|" and the creation time in milliseconds, e.g.
     * "u1|1234".
     */
    var CommandId = LoginMgr.getInstance().selectBindUserId2 + "|" + System.currentTimeMillis()
    var Name: String = ""
    var Parms: List<String> = listOf()

    init {
        this.Name = Name
        this.Parms = Parms
    }

    override fun toString(): String {
        return GsonUtil.toJson(this)
    }
}
