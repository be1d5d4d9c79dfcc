package com.briteto.parent.login.manager

import com.briteto.parent.location.model.AppLocationTable
import com.briteto.parent.login.model.BindUserModel
import com.drabelia.mkbase.utils.GsonUtil

/**
 * A null parse becomes an empty table. An empty userId is taken from the bound device user.
 */
fun UserDataMgr.checkLocationInfoBody(info: String, userModel: BindUserModel) {
    val locationInfoTable = GsonUtil.fromJson(info, AppLocationTable::class.java)
        ?: AppLocationTable()
    if (locationInfoTable.userId.isEmpty()) {
        locationInfoTable.userId = userModel.deviceUserId
    }
    appLocationTable.value = locationInfoTable
}
