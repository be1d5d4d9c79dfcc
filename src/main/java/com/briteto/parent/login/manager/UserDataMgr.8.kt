package com.briteto.parent.login.manager

import androidx.lifecycle.MutableLiveData
import app.util.describeError
import com.briteto.parent.log.uselog.DeviceUseType
import com.briteto.parent.log.uselog.UseLogUtil
import com.briteto.parent.login.model.BindUserModel
import com.briteto.parent.login.model.OssDataModel
import com.briteto.parent.login.model.UserConfigModel
import com.briteto.parent.login.model.strategy.StrategyTable
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.GsonUtil

/**
 * 用户数据管理 负责绑定用户和绑定用户的一些数据缓存
 */
class UserDataMgr {


  /**
   * Syncs every path in pathStrategys, merges them into one table and stores it as
   * strategiesString for deviceUserId. Any failure is only logged, so callers always see a normal
   * return.
   */
  suspend fun checkStrategiesDataUpdate(bindUserParcel: BindUserModel, from:String) : Unit {
        try {
            val userName = bindUserParcel.name
            val usageName = bindUserParcel.userName
            LogUtils.info(TAG, "checkStrategiesDataUpdate begin user = $userName,$usageName , from = $from")
            // An empty list returns before any write, so the strategies stored earlier for this
            // user stay in place.
            if(bindUserParcel.pathStrategys.isEmpty()) {
                LogUtils.info(TAG, "checkStrategiesDataUpdate  PathStrategys.isEmpty")
                return
            }
            val strategiesTableList = ArrayList<StrategyTable>()
            // 需要更新的集合
            val ossDataModels = ArrayList<OssDataModel>()
            for (remotePath in bindUserParcel.pathStrategys){
                // 获取版本
                val remoteVersion = OssHelper.getRemoteObjectVersion(objectKey = remotePath)
                // 获取本地路径的ossData 获取本地版本号
                var ossDataModel = AppDb.ossDataDao.queryByPath(remotePath)
                if(ossDataModel == null) {
                    ossDataModel = OssDataModel(remotePath)
                }
                val localVersion = ossDataModel.dataVersion
                // Any difference in version, not only a newer one, triggers a fresh download.
                if(remoteVersion != localVersion ) {
                    val data = OssHelper.getContentByPath(remotePath)
                    ossDataModel.dataValue = data
                    ossDataModel.dataVersion = remoteVersion
                    // Every path adds exactly one table, whether downloaded or read from the local
                    // cache, so the merge always covers the full path list.
                    strategiesTableList.add(GsonUtil.fromJson(data, StrategyTable::class.java))
                    ossDataModels.add(ossDataModel)
                } else {
                    strategiesTableList.add(GsonUtil.fromJson(ossDataModel.dataValue, StrategyTable::class.java))
                }
            }
            //合成一法策略
            val strategyTable = StrategyManager.mergeStrategies(strategiesTableList)
            val appDb = AppDb
            val count = appDb.userConfigDao.countByUserId(bindUserParcel.deviceUserId)
            // Creates the config row the first time; after that only the strategies column is
            // updated and other columns are kept.
            if (count == 0) {
                val ossData = UserConfigModel()
                ossData.userId = bindUserParcel.deviceUserId
                ossData.strategiesString = GsonUtil.toJson(strategyTable)
                val idIsNotEmpty = ossData.userId.isNotEmpty()
                // A row is only inserted for a non-empty deviceUserId.
                if (idIsNotEmpty) {
                    appDb.userConfigDao.insert(ossData)
                }
            } else {
                appDb.userConfigDao.updateStrategiesString(bindUserParcel.deviceUserId, GsonUtil.toJson(strategyTable))
            }
            // New versions are saved only after the merged strategies are written. If an earlier
            // step throws, the old versions stay cached and the next call downloads again.
            if(ossDataModels.isNotEmpty()) {
                appDb.ossDataDao.insertAll(ossDataModels)
                UseLogUtil.addUseLog(
                    DeviceUseType.ReloadStrategysIfHaveNew, "更新"
                            + bindUserParcel.name + ","
                            + bindUserParcel.userName + "的策略数据"
                )
                LogUtils.info(
                    TAG, "checkStrategiesDataUpdate "
                            + "更新"
                            + bindUserParcel.name + ","
                            + bindUserParcel.userName + "的策略数据"
                )
            }
            LogUtils.info(TAG,"checkStrategiesDataUpdate end user = ${bindUserParcel.name},${bindUserParcel.userName}")
        } catch (e:Throwable){
            // Catching Throwable keeps any error from reaching the caller; the only trace is this
            // log line.
            LogUtils.error(TAG, "checkStrategiesDataUpdate Throwable user = ${bindUserParcel.name},${bindUserParcel.userName}  = ${e.describeError()}")
        }
  }
  
  suspend fun checkUserAppDataUpdate(bindUserParcel: BindUserModel, from:String) : Unit {
        try {
            val userName = bindUserParcel.name
            val usageName = bindUserParcel.userName
            LogUtils.info(TAG, "checkUserAppDataUpdate begin user = $userName,$usageName , from = $from")
            // Each device user has one app data object, keyed by deviceUserId.
            val remotePath = "user-apps/${bindUserParcel.deviceUserId}.json"
            val remoteVersion = OssHelper.getRemoteObjectVersion(objectKey = remotePath)
           
            // 获取本地路径的ossData 获取本地版本号
            var ossDataModel = AppDb.ossDataDao.queryByPath(remotePath)
            if(ossDataModel == null) {
                ossDataModel = OssDataModel(remotePath)
            }
            val localVersion = ossDataModel.dataVersion
            // The user config is only touched when the version differs, so an unchanged version
            // does no writes.
            if(remoteVersion != localVersion ) {
                val data = OssHelper.getContentByPath(remotePath)
                ossDataModel.dataValue = data
                ossDataModel.dataVersion = remoteVersion
                val appDb = AppDb
                val count = appDb.userConfigDao.countByUserId(bindUserParcel.deviceUserId)
                if (count == 0) {
                    val ossData = UserConfigModel()
                    ossData.userId = bindUserParcel.deviceUserId
                    ossData.userAppTablesString = data
                    val idIsNotEmpty = ossData.userId.isNotEmpty()
                    if (idIsNotEmpty) {
                        appDb.userConfigDao.insert(ossData)
                    }
                } else {
                    appDb.userConfigDao.updateUserAppTablesString(bindUserParcel.deviceUserId, data)
                }
                // The version is saved after the config write, so a failure before this point
                // makes the next call download again.
                appDb.ossDataDao.insert(ossDataModel)
                UseLogUtil.addUseLog(
                    DeviceUseType.ReloadStrategysIfHaveNew, "更新"
                            + bindUserParcel.name + ","
                            + bindUserParcel.userName + "的用户应用数据"
                )
                LogUtils.info(
                    TAG, "checkUserAppDataUpdate "
                            + "更新"
                            + bindUserParcel.name + ","
                            + bindUserParcel.userName + "的用户应用数据"
                )
            }
            LogUtils.info(TAG,"checkUserAppDataUpdate end user = ${bindUserParcel.name},${bindUserParcel.userName}")
        } catch (e:Throwable){
            LogUtils.error(TAG, "checkUserAppDataUpdate Throwable user = ${bindUserParcel.name},${bindUserParcel.userName}  = ${e.describeError()}")
        }
  }

    
    /**
     * 在家长端使用
     */
    val userLiveData: MutableLiveData<Any> = MutableLiveData()

    /**
     * 发现新绑定用户
     */
    lateinit var bindUserLiveData: MutableLiveData<Any>

    /**
     * 应用数据通知
     */
    lateinit var appDataLiveData: MutableLiveData<Any>

    /**
     * 错误通知
     */
    lateinit var errorLiveData: MutableLiveData<Any>

    /**
     * 广告图通知
     */
    lateinit var bannerList: MutableLiveData<Any>

    /**
     * 错误通知
     */
    lateinit var errorLiveData2: MutableLiveData<Any>

    /**
     * 获取应用申请
     */
    lateinit var applyApplicationLiveData: MutableLiveData<Any>

    /**
     * 产品配置通知
     */
    lateinit var configLiveData: MutableLiveData<Any>

    /**
     * 拉取应用池
     */
    lateinit var appPoolLiveData: MutableLiveData<Any>

    /**
     * 主界面引导事件，刷新数据驱动扫码弹窗
     */
    lateinit var guideLive: MutableLiveData<Any>



    /**
     * The single instance is built the first time this holder is accessed; JVM object
     * initialization makes that happen once.
     */
    object SingletonHolder {
        private val instance = UserDataMgr()
        fun getInstance(): UserDataMgr {
            return instance
        }
    }

    companion object {
        private const val TAG = "UserDataMgr"

        fun getInstance() : UserDataMgr = SingletonHolder.getInstance()
    }
}
