package com.briteto.parent.login.manager

import androidx.lifecycle.MutableLiveData
import com.briteto.parent.MKWebMgr
import com.briteto.parent.log.uselog.DeviceUseType
import com.briteto.parent.log.uselog.UseLogUtil
import com.briteto.parent.login.model.BindUserModel
import com.briteto.parent.login.model.OssDataModel
import com.briteto.parent.login.model.UserConfigModel
import com.briteto.parent.login.model.strategy.ApplicationTable
import com.briteto.parent.login.model.strategy.ApplyApplicationTable
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.GsonUtil
import exceptions.stackTraceString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserDataMgr {

    companion object {
        private const val TAG = "UserDataMgr"

        /**
         * One shared instance. The lateinit LiveData fields must be assigned before first use, or
         * reading them throws.
         */
        val instance: UserDataMgr = SingletonHolder.holder
    }

    object SingletonHolder {
        val holder = UserDataMgr()
    }

    lateinit var appPoolLiveData: MutableLiveData<List<String>>//应用池列表
    lateinit var applyApplicationLiveData: MutableLiveData<Boolean>//申请应用列表

    lateinit var userLiveData: MutableLiveData<BindUserModel> //用戶數據
    lateinit var bindUserLiveData: MutableLiveData<String> //列表數據


    lateinit var appDataLiveData: MutableLiveData<String>


    lateinit var errorLiveData: MutableLiveData<String> //報錯
    lateinit var bannerList: MutableLiveData<MutableList<BannerStandardTableBean>?> //首页大框image


    //oss数据更新
    suspend fun checkAppPoolDataUpdate(user: BindUserModel, from: String) {
        try {
            LogUtils.info(
                TAG,
                "checkAppPoolDataUpdate begin user = ${user.name},${user.userName} , from = $from"
            )

            // Returning early keeps whatever app pool table was stored before.
            if (user.pathAppPools.isEmpty()) {
                LogUtils.info(TAG, "checkAppPoolDataUpdate  PathAppPools.isEmpty")
                return
            }
            // Entries from every pool path are merged in path order, and the merged list replaces
            // the user's stored application table as a whole.
            val firstResult = ArrayList<ApplicationTable>()
            val dataList = ArrayList<OssDataModel>()
            user.pathAppPools.forEach { path ->

                val newDataVersion = OssHelper.getDataVersion(objectKey = path)
                var localData = AppDb.userConfigDao.getByPath(path)
                if (localData == null) {
                    localData = OssDataModel(path)
                }
                // Refetch from OSS only when the remote version differs from the stored one;
                // otherwise the cached JSON is reused, so an unchanged pool costs one version
                // lookup and no download.
                if (newDataVersion != localData.dataVersion) {//版本不一致，oss获取新数据
                    val model = OssHelper.getObject(path)
                    localData.dataValue = model
                    localData.dataVersion = newDataVersion
                    firstResult.addAll(
                        GsonUtil.jsonToList(
                            model,
                            ApplicationTable::class.java
                        )
                    )
                    dataList.add(localData)
                } else {
                    //从本地数据库获取最新数据加入appPoolList
                    firstResult.addAll(
                        GsonUtil.jsonToList(
                            localData.dataValue,
                            ApplicationTable::class.java
                        )
                    )
                }

            }
            var count = AppDb.ossDataDao.countByUserId(user.deviceUserId)
            if (count == 0) {
                val newModel = UserConfigModel()
                newModel.apply {
                    userId = user.deviceUserId
                    applicationTablesString = GsonUtil.toJson(firstResult)
                }
                // With an empty deviceUserId no row is inserted, and the fetched data is not
                // stored for this user.
                if(newModel.userId.length>0) {
                    AppDb.ossDataDao.insert(newModel)
                }
            } else {
                AppDb.ossDataDao.updateApplicationTablesString(user.deviceUserId, GsonUtil.toJson(firstResult))
            }
            // Only pools whose version changed are saved. Versions are written after the merged
            // table, so a failure between the two leaves the old version and the pool is fetched
            // again next run.
            if(dataList.isNotEmpty()){
                AppDb.userConfigDao.insertAll(dataList)
                UseLogUtil.saveUseLog(DeviceUseType.ReloadStrategysIfHaveNew,"更新"+user.name+","+user.userName+"的应用池数据")
                LogUtils.info(TAG,"checkAppPoolDataUpdate 更新"+user.name+","+user.userName+"的应用池数据")
            }
            LogUtils.info(TAG, "checkAppPoolDataUpdate end user = ${user.name},${user.userName}" )

        } catch (e: Throwable) {
            // Errors are only logged and never rethrown, so callers cannot tell whether the update
            // succeeded.
            LogUtils.error(TAG, "checkAppPoolDataUpdate Throwable user = ${user.name},${user.userName}  = ${e.stackTraceString()}")
        }
    }

    //oss数据更新 申请的应用
    suspend fun checkApplyApplicationDataUpdate(user:BindUserModel, from:String){
        try{
            LogUtils.info(TAG, "checkApplyApplicationDataUpdate begin user = ${user.name},${user.userName} , from = $from")
            // Returning early keeps the stored apply list unchanged.
            if (user.pathApplyApplication.isEmpty()) {
                LogUtils.info(TAG, "checkApplyApplicationDataUpdate  PathApplyApplication.isEmpty")
                return
            }
            val pathApplyApplication = user.pathApplyApplication
            val newDataVersion = OssHelper.getDataVersion(objectKey = pathApplyApplication)
            var localData = AppDb.userConfigDao.getByPath(pathApplyApplication)
            if(localData==null) {
                localData = OssDataModel(pathApplyApplication)
            }

            //批量处理第一层数据
            if(newDataVersion != localData.dataVersion) {
                val model = OssHelper.getObject(pathApplyApplication)
                var firstResult = GsonUtil.jsonToList(model, ApplyApplicationTable::class.java)

                // The package names are looked up in the app pool table that
                // checkAppPoolDataUpdate stores, so that table should be written first. Without
                // it, or with no matching id, packageIcon is set to "".
                val ossData = AppDb.ossDataDao.getApplicationTablesString(user.deviceUserId)
                //第二次重新赋值
                var appPoolList:List<ApplicationTable>?=null
                if(ossData!=null){
                    appPoolList = GsonUtil.jsonToList(
                        ossData,
                        ApplicationTable::class.java
                    )
                }

                firstResult?.let { firstResult ->
                    firstResult.forEach loop@{
                        var packageName:String
                        packageName = appPoolList?.firstOrNull  { app ->
                            app?.id == it.applicationId
                        }?.packageName?:""
                        // packageIcon is given the package name, not an icon.
                        it.packageIcon = packageName
                    }
                }



                val json = GsonUtil.toJson(firstResult)
                localData.dataValue = json
                localData.dataVersion = newDataVersion

                //获取软着数据库对应的数据 没有的话新增  有的话更新
                var count = AppDb.ossDataDao.countByUserId(user.deviceUserId)
                if (count == 0) {
                    val newModel = UserConfigModel()
                    newModel.apply {
                        userId = user.deviceUserId
                        mApplyApplicationTablesString = json
                    }
                    if(newModel.userId.length>0) {
                        AppDb.ossDataDao.insert(newModel)
                    }
                } else {
                    AppDb.ossDataDao.updateApplyApplicationTablesString(user.deviceUserId, json)
                }

                // The new version is saved only after the table string, so a failure before this
                // line means a refetch next time.
                AppDb.userConfigDao.insert(localData)
                // LiveData.value may only be set on the main thread, hence the switch.
                withContext(Dispatchers.Main) {
                    deviceUserLive.value = user.deviceUserId
                    MKWebMgr.instance.refreshApplyApp(user.deviceUserId)
                }
                UseLogUtil.saveUseLog(DeviceUseType.ReloadStrategysIfHaveNew,"更新"+user.name+","+user.userName+"的申请应用数据")
                LogUtils.info(TAG,"checkApplyApplicationDataUpdate 更新"+user.name+","+user.userName+"的申请应用数据")
            }


            LogUtils.info(TAG, "checkApplyApplicationDataUpdate end user = ${user.name},${user.userName}")
        }catch (e:Throwable) {
            LogUtils.error(TAG, "checkApplyApplicationDataUpdate Throwable user = ${user.name},${user.userName}  = ${e.stackTraceString()}")
        }
    }
}
