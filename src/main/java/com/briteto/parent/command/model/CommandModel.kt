/*
 * Carries one device command. The constructor copies name and Parms, while CommandId is built at
 * construction from selectBindUserId2, a pipe and the current time in milliseconds. toString
 * returns Gson JSON.
 */
package com.briteto.parent.command.model

import com.google.gson.annotations.SerializedName

import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.utils.GsonUtil

class CommandModel(name: String, Parms: List<String>) {
    @SerializedName("CommandId") var commandId = LoginMgr.getInstance().selectBindUserId2 + "|" + System.currentTimeMillis()
    @SerializedName("Name") var name: String = ""
    var Parms: List<String> = listOf()

    init {
        this.name = name
        this.Parms = Parms
    }

    override fun toString(): String {
        return GsonUtil.toJson(this)
    }
}
