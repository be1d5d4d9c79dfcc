package com.briteto.parent.login.manager

import androidx.lifecycle.MutableLiveData
import com.briteto.parent.common.utils.FrequencyCompressUtils
import com.briteto.parent.log.uselog.DeviceUseType
import com.briteto.parent.log.uselog.UseLogUtil
import com.briteto.parent.login.model.BindUserModel
import com.briteto.parent.login.model.OssDataModel
import com.briteto.parent.login.model.UserConfigModel
import com.briteto.parent.login.model.strategy.SettingStrategyTable
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.GsonUtil
import errors.ErrorInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Pulls per-user data from OSS, caches it in the local database with its OSS version, and copies
 * it into the user's UserConfigModel row. LiveData fields are shared through the single instance.
 */
class UserDataMgr {

    /**
     * 使用用户信息，界面关注绑定的设备信息
     */
    var userLiveData = MutableLiveData<Any>()
     var bindUserLiveData = MutableLiveData<Any>()

     val appDataLiveData = MutableLiveData<Any>()

     var applyApplicationLiveData = MutableLiveData<Any>()

     var appPoolLiveData = MutableLiveData<Any>()

     var guideLive = MutableLiveData<Any>()
     var errorLiveData =  MutableLiveData<Any>()
     var errorLiveData2 =  MutableLiveData<Any>()
     var bannerList =  MutableLiveData<Any>()
    var configLiveData =  MutableLiveData<Any>()

     
     suspend fun checkLocationInfo(
         bindUserModel: BindUserModel,
         from: String?,

         ) {
         // Any failure is logged and swallowed, so callers never see an exception from this
         // method.
         try {
             LogUtils.info(
                 "UserDataMgr", "checkLocationInfo begin , user = "
                         + bindUserModel.name + "," + bindUserModel.userName
                         + " ,from = " + from
             )
             // 1.查询OSS对应的versionId
             val path: String =
                 "app-location-realtime/" + bindUserModel.model + "/" +
                         bindUserModel.sn.ifEmpty { bindUserModel.mac } + ".json"
             // Example: model "X" with an empty sn and mac "M" gives
             // "app-location-realtime/X/M.json".
             val versionId = OssHelper.getDataVersion(objectKey = path)
             // 2.查询数据库
             val locationdata = AppDb.ossDataDao().findByPath(path)
                 ?: OssDataModel(path)

             // OSS data is downloaded only when its version differs from the cached one. A path
             // seen for the first time starts from a fresh OssDataModel.
             if (versionId != locationdata.dataVersion) {
                 // 发现新数据 需要更新数据
                 // 3.OSS查询对应配置文件
                 val locationString = OssHelper.getObject(path)
                 // The user config is written before the cached row. If anything fails in between,
                 // the new version is never saved, so the next call downloads again.
                 locationdata.dataValue = locationString
                 locationdata.dataVersion = versionId
                 // 需要使用,将OSS信息都放置在UserConfigModel中
                 if (AppDb.userConfigDao().countByUserId(bindUserModel.deviceUserId) == 0) {
                     val userConfig = UserConfigModel()
                     userConfig.userId = bindUserModel.deviceUserId
                     userConfig.locationInfoString = locationString
                     // Without a deviceUserId no config row is inserted.
                     if (userConfig.userId.isNotEmpty()) {
                         AppDb.userConfigDao().insert(userConfig)
                     }
                 } else {
                     AppDb.userConfigDao().updateLocationInfo(bindUserModel.deviceUserId,locationString)
                 }

                 // 4.写入到数据库
                 AppDb.ossDataDao().insert(locationdata)
                 // 写入静态内存数据
                 withContext(Dispatchers.Main) {
                     // This runs on the main dispatcher and only after both database writes have
                     // finished.
                     saveLocationInfo(locationString, bindUserModel)
                 }
                 LogUtils.info("UserDataMgr",
                     "checkLocationInfo 更新" + bindUserModel.name + "," + bindUserModel.userName + "的位置信息 " + path)
             }
             LogUtils.info("UserDataMgr", "checkLocationInfo end")
         } catch (throwable: Throwable) {
             LogUtils.error(
                 "UserDataMgr",
                 "checkLocationInfo onError = " + ErrorInfo.describe(throwable)
             )
         }
     }

    /**
     * 获取并保存设置信息
     */
     suspend fun checkSettingsDataUpdate(
        bindUserModel: BindUserModel, from: String?
    ) {
         // Any failure is logged and swallowed. The settings config and the cached rows are
         // written only if every path parses.
         try {
             LogUtils.info(
                 "UserDataMgr",
                 "checkSettingsDataUpdate begin user = " + bindUserModel.name + "," + bindUserModel.userName + " , from = " + from
             )
             // With no paths the stored settings and the lastRunTimes entry are left unchanged.
             if(bindUserModel.pathStrategysSetting.isEmpty()){
                 LogUtils.info(
                     "UserDataMgr",
                     "checkSettingsDataUpdate  PathStrategysSetting.isEmpty"
                 )
                 return
             }
             val resultMergeList =
                 mutableListOf<SettingStrategyTable>()
             var needUpdateList = mutableListOf<OssDataModel>()
             // Every path adds one table in list order, whether it comes from OSS or from the
             // cache. The merge needs all of them, not only the changed ones.
             for (path in bindUserModel.pathStrategysSetting) {

                 // 1.查询OSS对应的versionId
                 val versionId = OssHelper.getDataVersion(objectKey = path)
                 // 2.查询数据库
                 val strategysDBData = AppDb.ossDataDao().findByPath(path)
                     ?: OssDataModel(path)
                 if (versionId != strategysDBData.dataVersion) {
                     // 发现新数据 需要更新数据
                     // 3.OSS查询对应配置文件
                     val versionData = OssHelper.getObject(path)
                     strategysDBData.dataValue = versionData
                     strategysDBData.dataVersion = versionId
                     resultMergeList.add(
                         GsonUtil.fromJson(
                             versionData,
                             SettingStrategyTable::class.java
                         )
                     )
                     needUpdateList.add(strategysDBData)

                 } else {
                     // 无更新 去数据库逻辑混合
                     val data = strategysDBData.dataValue
                     resultMergeList.add(
                         GsonUtil.fromJson(
                             data,
                             SettingStrategyTable::class.java
                         )
                     )
                 }

             }

              // The merged result is stored on every call, even when no version changed.
              var mappingsList = StrategyManager.mergeStrategies(resultMergeList)

             if (AppDb.userConfigDao().countByUserId(bindUserModel.deviceUserId) == 0) {
                 val userConfig = UserConfigModel()
                 userConfig.userId = bindUserModel.deviceUserId
                 userConfig.settingsString = GsonUtil.toJson(mappingsList)
                 if (userConfig.userId.isNotEmpty()) {
                     AppDb.userConfigDao().insert(userConfig)
                 }
             } else {
                 AppDb.userConfigDao().updateSettings(bindUserModel.deviceUserId, GsonUtil.toJson(mappingsList))

             }
             // Cached rows are saved after the settings. If storing the settings fails, the
             // versions stay old and the next run fetches again.
             if (needUpdateList.isNotEmpty()) {
                 // 4.写入到数据库
                 AppDb.ossDataDao().insertAll(needUpdateList)
                 UseLogUtil.saveUseLog(
                     DeviceUseType.ReloadStrategysIfHaveNew,
                     "更新" + bindUserModel.name + "," + bindUserModel.userName + "的设置数据"
                 )
                 LogUtils.info("UserDataMgr",
                     "checkSettingsDataUpdate 更新" + bindUserModel.name + "," + bindUserModel.userName + "的设置数据"
                 )
             }
             // This is reached only when every step above succeeded, so a failure keeps this
             // entry.
             FrequencyCompressUtils.lastRunTimes.remove("onSetSetting" + bindUserModel.deviceUserId  )
             LogUtils.info("UserDataMgr","checkSettingsDataUpdate end user = " +bindUserModel.name + "," + bindUserModel.userName)
         } catch (throwable: Throwable) {
             LogUtils.error(
                 "UserDataMgr",
                 "checkSettingsDataUpdate Throwable user = " + bindUserModel.name + "," + bindUserModel.userName + "  = " + ErrorInfo.describe(
                     throwable
                 ))
         }
    }



    object SingletonHolder {
        val instance = UserDataMgr()
    }

    companion object {
        /**
         * The object initialises lazily on first access, so there is one shared UserDataMgr.
         */
        val instance : UserDataMgr  get() = SingletonHolder.instance
    }



}
