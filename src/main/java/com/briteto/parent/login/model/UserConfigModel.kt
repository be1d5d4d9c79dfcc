/*
 * Room entity keeping one user's device-control configuration keyed by userId, with simple flags
 * as columns and list-valued data stored as JSON strings. The read-only list properties parse
 * those strings with GsonUtil on every access, so each read builds fresh lists. Changing a
 * returned list leaves the stored string untouched; to change the data, write a new JSON string to
 * the matching String field.
 */
package com.briteto.parent.login.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.briteto.parent.login.model.strategy.ApplicationTable
import com.briteto.parent.login.model.strategy.ApplyApplicationTable
import com.briteto.parent.login.model.strategy.SettingStrategyTable
import com.briteto.parent.login.model.strategy.StrategyTable
import com.briteto.parent.login.model.strategy.UserAppTable
import com.drabelia.mkbase.utils.GsonUtil

@Entity(tableName = "userconfig")
class UserConfigModel {
    @PrimaryKey
    @ColumnInfo(name = "userId")
    var userId = ""

    @ColumnInfo(name = "deviceStateString")
    var deviceStateString = ""

    @ColumnInfo(name = "iosMDMDeviceStateString")
    var iosMDMDeviceStateString = ""

    @ColumnInfo(name = "locationInfoString")
    var locationInfoString = ""

    @ColumnInfo(name = "controlModel")
    var controlModel = ""

    @ColumnInfo(name = "keepAppName")
    var keepAppName = ""

    /**
     * These Boolean columns each default to false for a fresh instance.
     */
    @ColumnInfo(name = "isScreenLock")
    var isScreenLock = false

    @ColumnInfo(name = "isShowControlManagerInstall")
    var isShowControlManagerInstall = false

    @ColumnInfo(name = "isSuspensionOfControl")
    var isSuspensionOfControl = false

    @ColumnInfo(name = "isHubOnLine")
    var isHubOnLine = false

    @ColumnInfo(name = "isSuspendTime")
    var isSuspendTime = false

    @ColumnInfo(name = "isTimeScreenLock")
    var isTimeScreenLock = false

    @ColumnInfo(name = "isDurationScreenLock")
    var isDurationScreenLock = false

    @ColumnInfo(name = "applicationTablesString")
    var applicationTablesString = ""

    @ColumnInfo(name = "mApplyApplicationTablesString")
    var mApplyApplicationTablesString = ""

    /**
     * No parsed list property reads this column; callers get only the raw string.
     */
    @ColumnInfo(name = "mApplyWebsiteString")
    var mApplyWebsiteString = ""

    @ColumnInfo(name = "userAppTablesString")
    var userAppTablesString = ""

    @ColumnInfo(name = "settingsString")
    var settingsString = ""

    @ColumnInfo(name = "strategiesString")
    var strategiesString = ""

    /**
     * Parsed again on each access, so keep the result when reading it repeatedly in a loop.
     */
    val applicationTables: List<ApplicationTable>
        get() = GsonUtil.fromJsonToList(applicationTablesString, ApplicationTable::class.java)


    /**
     * Reads the m-prefixed column mApplyApplicationTablesString.
     */
    val applyApplicationTables: List<ApplyApplicationTable>
        get() = GsonUtil.fromJsonToList(mApplyApplicationTablesString, ApplyApplicationTable::class.java)

    val userAppTables: List<UserAppTable>
        get() = GsonUtil.fromJsonToList(userAppTablesString, UserAppTable::class.java)

    val settings: List<SettingStrategyTable>
        get() = GsonUtil.fromJsonToList(settingsString, SettingStrategyTable::class.java)

    val strategies: List<StrategyTable>
        get() = GsonUtil.fromJsonToList(strategiesString, StrategyTable::class.java)
}
