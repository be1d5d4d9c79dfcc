package com.briteto.parent.login.manager

import androidx.lifecycle.MutableLiveData
import errors.toErrorString
import app.http.RxRequests
import app.util.getAppString
import com.briteto.parent.ApiUrls
import com.briteto.parent.MKWebMgr
import com.briteto.parent.R
import com.briteto.parent.dashboard.viewmodel.DashboardMgr
import com.briteto.parent.location.model.AppLocationTable
import com.briteto.parent.login.model.Banner
import com.briteto.parent.login.model.BindUserModel
import com.briteto.parent.login.model.DeviceStateModel
import com.briteto.parent.login.model.IOSMDMDeviceState
import com.briteto.parent.login.model.MenuConfigModel
import com.briteto.parent.login.model.UserConfigModel
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.SpDelegate
import com.drabelia.mkbase.utils.SpStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rxhttp.toAwait
import rxhttp.tryAwait

class UserDataMgr {

    companion object {
        /**
         * Holder is initialized on first access, so the single instance is created lazily.
         */
        val instance: UserDataMgr = Holder.holder
    }

    object Holder {
        val holder = UserDataMgr()
    }

    private var errorLiveData = MutableLiveData<String>("")
    private var errorLiveData2 = MutableLiveData<List<String>>(emptyList())
    private val userLiveData = MutableLiveData<Pair<String, String>>(Pair("", ""))
    /**
     * These initial values read the selected user when the instance is created. They do not follow
     * later changes until they are set again.
     */
    private var bindUserLiveData = MutableLiveData(LoginMgr.instance.selectBindUserId2)
    private var appDataLiveData = MutableLiveData(LoginMgr.instance.selectBindUserId2)

    /**
     * 本地缓存的banner列表
     * **/
    private var bannerlListString: String by SpDelegate("bannerlListString", "")
    private var bannerListLive: MutableLiveData<List<Banner>?> = MutableLiveData(getBanners())
    private var guideLive = MutableLiveData(0)
    private var appPoolLiveData = MutableLiveData(Pair(LoginMgr.instance.selectBindUserId2, loadOnlineStatus()))
    private var applyApplicationLiveData = MutableLiveData(loadDeviceState())
    private var iosMdmDeviceState = MutableLiveData(loadIosMdmDeviceState())//缓存 iOS mdm设备的状态
    private val appLocation: MutableLiveData<AppLocationTable?> = MutableLiveData(loadAppLocation())
    private var configLiveData = MutableLiveData<Triple<Boolean, String, String>>(Triple(false, "", ""))
    fun getUserFlags() = configLiveData
    fun getDeviceState() = applyApplicationLiveData
    fun getOnlineStatus() = appPoolLiveData
    fun getIosMdmDeviceState() = iosMdmDeviceState
    fun getDeviceUserId2() = bindUserLiveData
    fun getUserPair() = userLiveData
    
    fun getAppLocation() = appLocation
    fun getErrorLive() = errorLiveData

    fun loadDeviceState(): DeviceStateModel? {
        return GsonUtil.fromJson(
            AppDb.getOssDataDao().getDeviceState(LoginMgr.instance.selectBindUserId2),
            DeviceStateModel::class.java
        )
    }

    fun loadIosMdmDeviceState(): IOSMDMDeviceState? {
        return GsonUtil.fromJson(
            AppDb.getOssDataDao().getIosMdmDeviceState(LoginMgr.instance.selectBindUserId2),
            IOSMDMDeviceState::class.java
        )
    }

    fun loadAppLocation(): AppLocationTable? {
        return GsonUtil.fromJson(
            AppDb.getOssDataDao().getAppLocation(LoginMgr.instance.selectBindUserId2),
            AppLocationTable::class.java
        )
    }

    private fun loadUserConfig(): UserConfigModel? {
        return AppDb.getOssDataDao().getUserConfig(LoginMgr.instance.selectBindUserId2)
    }

    private fun loadOnlineStatus(): Boolean? {
        return AppDb.getOssDataDao().getOnlineStatus(LoginMgr.instance.selectBindUserId2)
    }

    fun getMenuConfigMap(): MutableMap<String, MenuConfigModel> {
        val list = GsonUtil.fromJsonList(
            SpStore.read("menuConfigMapValue", ""),
            MenuConfigModel::class.java
        )
        val newMap = mutableMapOf<String, MenuConfigModel>()
        // Entries are keyed as "channel_mode". With duplicate keys, the later entry wins.
        list.forEach { value ->
            newMap["${value.channel}_${value.mode}"] = value
        }
        return newMap
    }

    suspend fun getNewBanners() {
        // Outside the CN region no request is made and the cached banners stay as they are.
        if (AppSettingMgr.getInstance().isCNCountry().not()) {
            return
        }
        // A failed request yields null, which returns early and leaves the cached banners
        // unchanged.
        val res = RxRequests.get("/api/guards/carousel")
            .add("token", LoginMgr.instance.getLoginUserModel()?.token)
            .add("userId", LoginMgr.instance.getLoginUserModel()?.userId)
            .toAwait<Response<List<Banner>>>().tryAwait() ?: return
        // A null data field is treated as an empty list.
        val list = res.data?.toMutableList() ?: mutableListOf()
        val showList = list.filter { it.isShow };
        // When no banner is visible, a single guide banner for the video page is saved instead, so
        // the saved list is never empty.
        val finalList = showList.ifEmpty {
            listOf(Banner(getAppString(R.string.word_guide), "", ApiUrls.getVideoPageUrl(), true))
        }
        // 更新 LiveData
        try {
            saveBannerList(finalList)
        } catch (e: Exception) {
            LogUtils.instance.error("UserDataMgr", "Error banner LiveData: ${e.message}")
        }
    }

    /**
     * 重新计算用户的管控状态并保存到数据库 然后在主线程刷新选中用户并执行策略
     * **/
    suspend fun handleState(model: BindUserModel, from: String) {
        try {
        LogUtils.instance.info("UserDataMgr", "handleState begin user = ${model.name}," +
            "${model.userName}, from = $from")
            // Pending switches are cancelled and usage data saved before the state is recomputed.
            StrategyManager.cancelAllSwitches()
            DashboardMgr.getInstance().downAppUseDataSave()
        val userConfig = loadUserConfig() ?: UserConfigModel()
        // Only a login overwrites hubOnLine; other callers keep the value loaded from the
        // database.
        if (from == "login") {
            userConfig.hubOnLine = model.isOnline
        }
        // The control mode is computed first because every check below takes it as input.
        userConfig.controlModel = StrategyManager.getCurrentMode(model)
        userConfig.isSuspensionOfControl = StrategyManager.isControlSuspended(model, userConfig.controlModel)
        userConfig.isScreenLock = StrategyManager.isScreenLockEnabled(model, userConfig.controlModel)
        userConfig.isTimeScreenLock = StrategyManager.isUsableTimeExpired(model, userConfig.controlModel)
        userConfig.isDurationScreenLock = StrategyManager.isTimeLimitReached(model, userConfig.controlModel)
        userConfig.isSuspendTime = StrategyManager.isSuspendActive(model, userConfig.controlModel)
        userConfig.keepAppName = StrategyManager.getKeepPackage(model, userConfig.controlModel)
        userConfig.isShowControlManagerInstall = StrategyManager.isInstallPromptEnabled(model, userConfig.controlModel)

            // A new row is written only when none exists for this deviceUserId and the config has
            // a non-empty userId; otherwise nothing is stored for a new device.
            if (AppDb.getOssDataDao().countByDeviceUserId(model.deviceUserId) == 0) {
                if (userConfig.userId.isNotEmpty()) {
                    AppDb.getOssDataDao().insert(userConfig)
                }
            } else {
                // The stored online flag always comes from model.isOnline here, whatever the value
                // of from.
                AppDb.getOssDataDao().update(
                    model.deviceUserId,
                    userConfig.controlModel,
                    userConfig.isSuspensionOfControl,
                    userConfig.isScreenLock,
                    userConfig.isTimeScreenLock,
                    userConfig.isDurationScreenLock,
                    userConfig.isSuspendTime,
                    userConfig.keepAppName,
                    model.isOnline,
                    userConfig.isShowControlManagerInstall
                )
            }
        // LiveData values must be set on the main thread, and executeStrategy runs only after the
        // selected user and online status have been updated.
        withContext(Dispatchers.Main) {
            getDeviceUserId2().value = model.deviceUserId
            MKWebMgr.getInstance().refreshStrategyInfo(model.deviceUserId)
            getOnlineStatus().value = Pair(model.deviceUserId, true)
            executeStrategy(from, model, userConfig)
        }
        instance.refreshControlTip()
            LogUtils.instance.info(
                "UserDataMgr",
                "handleState end user = ${model.name},${model.userName}, controlModel = ${userConfig.controlModel}," +
                        "isSuspensionOfControl = ${userConfig.isSuspensionOfControl},isScreenLock = ${userConfig.isScreenLock}," +
                        "isTimeScreenLock = ${userConfig.isTimeScreenLock},isSuspendTime = ${userConfig.isSuspendTime}," +
                        "keepAppName = ${userConfig.keepAppName}"
            )

    } catch (e:Throwable) {
            LogUtils.instance.info("UserDataMgr",
                "handleState  user = ${model.name},${model.userName}, Throwable = ${e.toErrorString()}"
            )
        }
    }

}
