package com.briteto.parent.log.uselog

import com.briteto.parent.log.FdLogType
import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.utils.DateUtils

abstract class UseLogUtil {

    companion object {
        /**
         * 保存使用日志
         */
        fun saveUseLog(deviceUseType: DeviceUseType, value: String? = "", Msg: String? = "") {
            val deviceUseTable = DeviceUseTable()
            // Logs written while logged out carry an empty UserId.
            deviceUseTable.UserId = LoginMgr.instance.getLoginUserModel()?.userId ?: ""
            deviceUseTable.Level = deviceUseType.Level
            deviceUseTable.UseType = deviceUseType.UseType
            deviceUseTable.Date = DateUtils.formatIsoOrDash(System.currentTimeMillis())
            // A null value or Msg is stored as an empty string.
            deviceUseTable.Value = value ?: ""
            deviceUseTable.Msg = Msg ?: ""
            // toString goes through the table's adapter, so only its six fields are saved.
            FdLogType.UseLog.saveFdLogDelay(deviceUseTable.toString())
        }


        fun log(deviceUseType: DeviceUseType, value: String? = "", Msg: String? = "") = saveUseLog(deviceUseType, value, Msg)

        fun addUseLog(deviceUseType: DeviceUseType, value: String? = "", Msg: String? = "") = saveUseLog(deviceUseType, value, Msg)

        fun saveDeviceUseLog(deviceUseType: DeviceUseType, value: String? = "", Msg: String? = "") = saveUseLog(deviceUseType, value, Msg)

        /**
         * 保存自定义类型的使用日志
         */
        fun saveCustomUseLog(UseType: String, value: String? = "", Msg: String? = "") {
            val deviceUseTable = DeviceUseTable()
            deviceUseTable.UserId = LoginMgr.instance.getLoginUserModel()?.userId ?: ""
            // Custom types are always level 2, whatever the UseType string.
            deviceUseTable.Level = 2
            deviceUseTable.UseType = UseType
            deviceUseTable.Date = DateUtils.formatIsoOrDash(System.currentTimeMillis())
            deviceUseTable.Value = value ?: ""
            deviceUseTable.Msg = Msg ?: ""
            FdLogType.UseLog.saveFdLogDelay(deviceUseTable.toString())
        }
    }
}
