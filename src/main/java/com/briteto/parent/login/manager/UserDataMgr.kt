/*
 * Keeps local copies of data published as versioned objects for the bound child devices, and
 * exposes the selected device's state through LiveData on one shared instance. Each
 * check…DataUpdate method compares OssHelper.getDataVersion for a key with the OssDataModel stored
 * in AppDb under that key, and downloads the object only on a mismatch. It then writes the JSON
 * into the device user's UserConfigModel row, inserting a row when none exists, before saving the
 * OSS record so that the next run sees the new version. handleState recomputes control flags from
 * those stored tables and saves them, publishes the selected user, and for a selected iOS device
 * sends a profile built by executeStrategy. refreshControlTip reads the same rows to build the
 * home tip list. LiveData values are set from Dispatchers.Main contexts via withContext, MainScope
 * or GlobalScope.
 */
package com.briteto.parent.login.manager

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import app.http.RxRequests
import app.util.describeError
import app.util.getAppString
import com.briteto.parent.ApiUrls
import com.briteto.parent.MKWebMgr
import com.briteto.parent.R
import com.briteto.parent.common.utils.DeviceBrandUtils
import com.briteto.parent.common.utils.FrequencyCompressUtils
import com.briteto.parent.dashboard.viewmodel.AppTimeDataManager
import com.briteto.parent.dashboard.viewmodel.DashboardMgr
import com.briteto.parent.home.model.ControlTipModel
import com.briteto.parent.location.model.AppLocationTable
import com.briteto.parent.log.uselog.DeviceUseType
import com.briteto.parent.log.uselog.UseLogUtil
import com.briteto.parent.login.model.Banner
import com.briteto.parent.login.model.BindUserModel
import com.briteto.parent.login.model.CustomerServiceModel
import com.briteto.parent.login.model.DeviceStateModel
import com.briteto.parent.login.model.IOSMDMDeviceState
import com.briteto.parent.login.model.MenuConfigModel
import com.briteto.parent.login.model.OssDataModel
import com.briteto.parent.login.model.UserConfigModel
import com.briteto.parent.login.model.strategy.ApplicationTable
import com.briteto.parent.login.model.strategy.ApplyApplicationTable
import com.briteto.parent.login.model.strategy.SettingStrategyTable
import com.briteto.parent.login.model.strategy.StrategyTable
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.briteto.parent.update.VersionUpdateHelper
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.SpDelegate
import com.drabelia.mkbase.utils.PreferenceHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxhttp.toAwait
import rxhttp.tryAwait

/**
 * 用户数据管理 负责绑定用户和绑定用户的一些数据缓存
 */
class UserDataMgr {

    companion object {
        private const val TAG = "UserDataMgr"

        @get:JvmName("instanceValue") val instance: UserDataMgr get() = Holder.holder

        @JvmStatic
        fun getInstance(): UserDataMgr = instance
    }

    /**
     * The single instance is built when Holder is first accessed. Building it runs the property
     * initializers below, which parse the cached banner JSON and read AppDb for LoginMgr's
     * selected device user on the calling thread.
     */
    object Holder {
        val holder = UserDataMgr()
    }

    /**
     * Exposed through getErrorLive with an empty initial value; no method in this class assigns
     * it.
     */
    private var errorLiveData = MutableLiveData<String>("")
    //当前绑定的孩子的控制提示
    @get:JvmName("messageLiveValue") val messageLive = MutableLiveData<List<ControlTipModel>>(emptyList())
    /**
     * Exposed through getUserPair; no method in this class assigns it after the initial pair of
     * empty strings.
     */
    private val userLiveData = MutableLiveData<Pair<String, String>>(Pair("", ""))
    /**
     * Holds the device user id that handleState last published; it starts with LoginMgr's selected
     * id.
     */
    private var bindUserLiveData = MutableLiveData(LoginMgr.instance.selectBindUserId2)
    /**
     * Set by checkApplyApplicationDataUpdate to the device user id whose apply-application data
     * was just replaced.
     */
    private var appDataLiveData = MutableLiveData(LoginMgr.instance.selectBindUserId2)

    /**
     * 本地缓存的banner列表
     * **/
    var bannerlListString: String by SpDelegate("bannerlListString", "")
    //广告
    @get:JvmName("bannerLiveValue") val bannerLive: MutableLiveData<List<Banner>?> = MutableLiveData(getBanners())
    //引导
    @get:JvmName("guideLiveValue") val guideLive = MutableLiveData(0)
    /**
     * Pair of device user id and online flag. It is seeded from the stored status of the selected
     * user, and handleState replaces it with the model's isOnline.
     */
    private var appPoolLiveData = MutableLiveData(Pair(LoginMgr.instance.selectBindUserId2, loadOnlineStatus()))
    //当前绑定的孩子的设备状态信息
    @get:JvmName("deviceStateLive")
    val deviceState: MutableLiveData<DeviceStateModel?> = MutableLiveData(loadDeviceState())
    /**
     * These getters get Java names ending in Live so they do not clash with getDeviceState,
     * getIosMdmDeviceState and getAppLocation, which return the same objects.
     */
    @get:JvmName("iosMdmDeviceStateLive")
    val iosMdmDeviceState = MutableLiveData(loadIosMdmDeviceState())//缓存 iOS mdm设备的状态
    @get:JvmName("appLocationLive")
    val appLocation: MutableLiveData<AppLocationTable?> = MutableLiveData(loadAppLocation())
    //VIP过期相关
    @get:JvmName("userFlagsValue") val userFlags = MutableLiveData<Triple<Boolean, String, String>>(Triple(false, "", ""))
    //产品配置通知
    private val configLiveData = MutableLiveData<String?>()
    /**
     * The get functions below return the same LiveData objects as the properties, so Kotlin and
     * Java callers observe one instance per stream.
     */
    fun getUserFlags() = userFlags
    fun getDeviceState() = deviceState
    fun getOnlineStatus() = appPoolLiveData
    /**
     * Reads through getOnlineStatus, so this is the appPoolLiveData object.
     */
    @get:JvmName("onlineStatusLive")
    val onlineStatus get() = getOnlineStatus()
    fun getIosMdmDeviceState() = iosMdmDeviceState
    fun getDeviceUserId2() = bindUserLiveData
    fun getUserPair() = userLiveData
    
    fun getAppLocation() = appLocation
    fun getErrorLive() = errorLiveData
    /**
     * Returns configLiveData, which downloadMenuConfigList sets to "1" after saving menu configs.
     */
    fun getSelectedUserId() = configLiveData

    /**
     * Returns appDataLiveData, the stream that checkApplyApplicationDataUpdate updates.
     */
    fun getDeviceUserLive() = appDataLiveData


    /**
     * Parses the cached bannerlListString. It runs during construction to seed bannerLive, and
     * saveBannerList keeps the string and the LiveData in step.
     */
    fun getBanners(): List<Banner> {
        return GsonUtil.jsonToList(bannerlListString, Banner::class.java)
    }

    fun getBannerLive() = bannerLive

    fun getMessageLive() = messageLive
    fun getGuideLive() = guideLive

    /**
     * The load functions read the row for LoginMgr.instance.selectBindUserId2 at call time rather
     * than for a passed id, so their results follow whichever device is selected; the JSON columns
     * are parsed with GsonUtil.fromJson.
     */
    fun loadDeviceState(): DeviceStateModel? {
        return GsonUtil.fromJson(
            AppDb.getUserConfigDao().getDeviceState(LoginMgr.instance.selectBindUserId2),
            DeviceStateModel::class.java
        )
    }

    fun loadIosMdmDeviceState(): IOSMDMDeviceState? {
        return GsonUtil.fromJson(
            AppDb.getUserConfigDao().getIosMdmDeviceState(LoginMgr.instance.selectBindUserId2),
            IOSMDMDeviceState::class.java
        )
    }

    fun loadAppLocation(): AppLocationTable? {
        return GsonUtil.fromJson(
            AppDb.getUserConfigDao().getAppLocation(LoginMgr.instance.selectBindUserId2),
            AppLocationTable::class.java
        )
    }

    /**
     * Returns what the DAO holds for the selected id; handleState and refreshControlTip both
     * handle a null result.
     */
    fun loadUserConfig(): UserConfigModel? {
        return AppDb.getUserConfigDao().loadUserConfig(LoginMgr.instance.selectBindUserId2)
    }

    fun loadOnlineStatus(): Boolean? {
        return AppDb.getUserConfigDao().getOnlineStatus(LoginMgr.instance.selectBindUserId2)
    }

    /**
     * Rebuilds the map from the saved list, keyed "<channel>_<mode>". For example, channel "c1"
     * with mode "CONTROL" becomes "c1_CONTROL", and a later entry with the same key replaces an
     * earlier one.
     */
    fun getMenuConfigMap(): MutableMap<String, MenuConfigModel> {
        val list = GsonUtil.fromJsonList(
            PreferenceHelper.get("menuConfigMapValue", ""),
            MenuConfigModel::class.java
        )
        val newMap = mutableMapOf<String, MenuConfigModel>()
        list.forEach { value ->
            newMap["${value.channel}_${value.mode}"] = value
        }
        return newMap
    }

    /**
     * Runs only for the CN country setting; it fetches carousel banners for the login user and
     * saves the visible ones.
     */
    suspend fun getNewBanners() {
        if (AppSettingMgr.getInstance().isCNCountry().not()) {
            return
        }
        // tryAwait yields null on a failed request, and the method then returns with the cached
        // banners untouched.
        val res = RxRequests.get("/api/guards/carousel")
            .add("token", LoginMgr.instance.getLoginUserModel()?.token)
            .add("userId", LoginMgr.instance.getLoginUserModel()?.userId)
            .toAwait<Response<List<Banner>>>().tryAwait() ?: return
        val list = res.data?.toMutableList() ?: mutableListOf()
        val showList = list.filter { it.isShow };
        // When no banner has isShow set, a single guide banner pointing at ApiUrls.videoPageUrl is
        // saved instead, so the saved list is not empty.
        val finalList = showList.ifEmpty {
            listOf(Banner(getAppString(R.string.word_guide), "", ApiUrls.videoPageUrl, true))
        }
        // 更新 LiveData
        try {
            // saveBannerList writes the preference and posts to bannerLive; an exception there is
            // logged and not rethrown.
            saveBannerList(finalList)
        } catch (e: Exception) {
            LogUtils.instance.error("UserDataMgr", "Error banner LiveData: ${e.message}")
        }
    }

    /**
     * 重新计算用户的管控状态并保存到数据库 然后在主线程刷新选中用户并执行策略
     * **/
    suspend fun handleState(model: BindUserModel, from: String) {
        // All steps share one try, so a failure in any step skips the later ones. Pending switches
        // are cancelled and app use data is saved before the flags are recomputed.
        try {
        LogUtils.instance.info("UserDataMgr", "handleState begin user = ${model.name}," +
            "${model.userName}, from = $from")
            StrategyManager.cancelAllSwitches()
            DashboardMgr.getInstance().downAppUseDataSave()
        // The config is read for LoginMgr's selected id, while the row check and update below use
        // model.deviceUserId. When nothing is stored, a new UserConfigModel is filled instead.
        val userConfig = loadUserConfig() ?: UserConfigModel()
        // Only the "login" caller copies model.isOnline into isHubOnLine on this object; the DAO
        // update below passes model.isOnline for every caller.
        if (from == "login") {
            userConfig.isHubOnLine = model.isOnline
        }
        // controlModel is computed first because each StrategyManager call after it takes that
        // mode as an argument.
        userConfig.controlModel = StrategyManager.getCurrentMode(model)
        userConfig.isSuspensionOfControl = StrategyManager.isControlSuspended(model, userConfig.controlModel)
        userConfig.isScreenLock = StrategyManager.isScreenLockEnabled(model, userConfig.controlModel)
        userConfig.isTimeScreenLock = StrategyManager.isUsableTimeExpired(model, userConfig.controlModel)
        userConfig.isDurationScreenLock = StrategyManager.isTimeLimitReached(model, userConfig.controlModel)
        userConfig.isSuspendTime = StrategyManager.isSuspendActive(model, userConfig.controlModel)
        userConfig.keepAppName = StrategyManager.getKeepPackage(model, userConfig.controlModel)
        userConfig.isShowControlManagerInstall = StrategyManager.isInstallPromptEnabled(model, userConfig.controlModel)

            // A row is inserted only when userConfig.userId is non-empty. This method does not
            // assign userId, so whether a fallback model is inserted depends on the userId it
            // starts with.
            if (AppDb.getUserConfigDao().countByUserId(model.deviceUserId) == 0) {
                if (userConfig.userId.isNotEmpty()) {
                    AppDb.getUserConfigDao().insert(userConfig)
                }
            } else {
                AppDb.getUserConfigDao().update(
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
        // LiveData, the web layer and executeStrategy receive the freshly computed values on the
        // main thread; executeStrategy only sends a profile for a selected iOS user.
        withContext(Dispatchers.Main) {
            getDeviceUserId2().value = model.deviceUserId
            MKWebMgr.getInstance().refreshStrategyInfo(model.deviceUserId)
            getOnlineStatus().value = Pair(model.deviceUserId, model.isOnline)
            executeStrategy(from, model, userConfig)
        }
        // refreshControlTip runs after the database write because it rebuilds the tips from the
        // stored config and device state.
        instance.refreshControlTip()
            LogUtils.instance.info(
                "UserDataMgr",
                "handleState end user = ${model.name},${model.userName}, controlModel = ${userConfig.controlModel}," +
                        "isSuspensionOfControl = ${userConfig.isSuspensionOfControl},isScreenLock = ${userConfig.isScreenLock}," +
                        "isTimeScreenLock = ${userConfig.isTimeScreenLock},isSuspendTime = ${userConfig.isSuspendTime}," +
                        "keepAppName = ${userConfig.keepAppName}"
            )

    } catch (e:Throwable) {
            // Failures are logged at info level and not rethrown.
            LogUtils.instance.info("UserDataMgr",
                "handleState  user = ${model.name},${model.userName}, Throwable = ${e.describeError()}"
            )
        }
    }

    /**
     * 加载档位信息列表
     */
    suspend fun downloadMenuConfigList() {
        // Skipped outside the CN country setting.
        if (!AppSettingMgr.instance.isCNCountry()) return
        try {
            LogUtils.info(TAG, "downloadDeviceStateList begin")
            // The previously saved map serves as a fallback for channels whose response list is
            // empty.
            val list = getMenuConfigMap()
            val newList = mutableMapOf<String, MenuConfigModel?>()
            // One request is sent per distinct channel among the bound device users, each awaited
            // in turn. await throws on a failed request, which ends the whole method in the catch
            // without saving anything.
            LoginMgr.instance.getBindInfoModel().deviceUserList.map { it.channel }.distinct()
                .forEach { channel ->

                    val response = RxRequests.newRequest("/api/guards/menu-config")
                        .l(
                            "token", LoginMgr.instance.getLoginUserModel()?.token ?: ""
                        )
                        .add(
                            "channel", channel
                        )
                        .toAwait<Response<String>>()
                        .await()
                    val menuConfigList =
                        GsonUtil.jsonToList(response?.data, MenuConfigModel::class.java)
                    // A non-empty list replaces every saved mode of that channel; each model is
                    // stamped with the channel and keyed "<channel>_<mode>".
                    if (menuConfigList.isNotEmpty()) { // 请求成功
                        menuConfigList.forEach { menuConfig ->
                            menuConfig.channel = channel
                            newList[channel + "_" + menuConfig.mode] = menuConfig
                        }
                    } else {
                        // With an empty response, only the cached CONTROL and FREE entries of that
                        // channel are carried over. Other cached modes of the channel, and
                        // channels no longer bound, are dropped from the new map.
                        list[channel + "_CONTROL"]?.let {
                            newList[channel + "_CONTROL"] = it
                        }
                        list[channel + "_FREE"]?.let {
                            newList[channel + "_FREE"] = it
                        }
                    }
                }
            // The whole preference value is rewritten from newList.
            saveMenuConfig(newList)
            withContext(Dispatchers.Main) {
                // LiveData dispatches every setValue, so setting "1" again still notifies
                // observers that menu configs were saved.
                getSelectedUserId().setValue("1")
            }
            LogUtils.info(TAG, "downloadMenuConfigList end")
        } catch (e: Throwable) {
            // 请求失败
            LogUtils.error(TAG, "downloadMenuConfigList onError = ${e.describeError()}")
        }
    }

    /**重新获取横幅数据  也就是来刷新见面*/
    suspend fun refreshControlTip(){
        // Tips are collected in order and published together; each ControlTipModel carries a
        // numeric type, a text, an icon and a button label.
        val toolList = arrayListOf<ControlTipModel>()
        // With no bound device, only the bind tip is published and the method returns, skipping
        // the child version tip at the end.
        if (LoginMgr.getInstance().bindInfoModel.deviceUserList.isEmpty()){
            toolList.add(
                ControlTipModel(
                5,
                getAppString(R.string.home_banner_bind_kids_tip),
                R.mipmap.icon_warning_white,
                getAppString(R.string.word_bind),
            ))
            // The list is posted by a fire-and-forget GlobalScope coroutine on Main, so this
            // method can return before messageLive changes.
            GlobalScope.launch(Dispatchers.Main) {
                messageLive.value = toolList
            }
            return@refreshControlTip
        }

        // 先处理ios mdm
        if (LoginMgr.getInstance().selectBindUser?.isIOS == true) {
            // For a selected iOS device, at most one of two tips is taken from the stored iOS MDM
            // state, and the Android checks are skipped.
            val deviceState =  loadIosMdmDeviceState()
            // isSupervised is compared with the string "true"; a missing state also fails this
            // test and gives type 7.
            if (deviceState?.isSupervised != "true") {
                toolList.add(ControlTipModel(
                    7,
                    getAppString(R.string.home_supervision_tip),
                    R.mipmap.icon_warning_white,
                    getAppString(R.string.word_check),
                ))
            } else {
                val deviceState = loadIosMdmDeviceState()
                // Once supervised, any control value other than the string "2", including a
                // missing state, adds type 8.
                if (deviceState?.control != "2") {
                    toolList.add(ControlTipModel(
                        8,
                        getAppString(R.string.home_configuration_tip),
                        R.mipmap.icon_warning_white,
                        getAppString(R.string.word_check),
                    ))
                }
            }

            GlobalScope.launch(Dispatchers.Main) {
                messageLive.value = toolList
            }
        } else {
            // For other devices, a paused control state in the stored config adds type 3 first.
            val config = loadUserConfig()
            if (config != null) {
                if (config.isSuspensionOfControl) {
                    toolList.add(ControlTipModel(
                        3,
                        getAppString(R.string.home_pause_control_tip),
                        R.mipmap.icon_warning_white,
                        getAppString(R.string.home_resume_control),
                    ))
                }
            }

            var deviceState = loadDeviceState()
            // The permission chain below runs only when the stored flavor starts with "app". Each
            // step tests for an explicit false, so a null state or field moves on to the next
            // check. Only the first check whose condition holds adds its type 6 tip.
            if (deviceState?.flavor?.startsWith("app") == true) {
                deviceState = loadDeviceState()
                //检测辅助服务
                if (deviceState?.permAccessibility == false) {
                    toolList.add(ControlTipModel(
                        6,
                        getAppString(R.string.home_banner_issues_accessibility),
                        R.mipmap.icon_warning_white,
                        getAppString(R.string.word_check),
                    ))
                } else {
                    deviceState = loadDeviceState()
                    //电池优化忽略
                    if (deviceState?.permIgnoreBatteryOpt == false) {
                        toolList.add(ControlTipModel(
                            6,
                            getAppString(R.string.home_banner_issues_ignoresbattery),
                            R.mipmap.icon_warning_white,
                            getAppString(R.string.word_check),
                        ))
                    } else {
                        deviceState = loadDeviceState()
                        //查看权限
                        if (deviceState?.permUsage == false) {
                            toolList.add(ControlTipModel(
                                6,
                                getAppString(R.string.home_banner_issues_usage),
                                R.mipmap.icon_warning_white,
                                getAppString(R.string.word_check),
                            ))
                        } else {
                            deviceState = loadDeviceState()
                            //浮窗权限
                            if (deviceState?.permFloatView == false) {
                                toolList.add(ControlTipModel(
                                    6,
                                    getAppString(R.string.home_banner_issues_system_alert_window),
                                    R.mipmap.icon_warning_white,
                                    getAppString(R.string.word_check),
                                ))
                            } else {
                                deviceState = loadDeviceState()
                                //自动启动权限
                                if (deviceState?.permAutoStartAutoClickGrant == false && DeviceBrandUtils.isManagerInactive()) {
                                    toolList.add(ControlTipModel(
                                        6,
                                        getAppString(R.string.home_banner_issues_auto_start),
                                        R.mipmap.icon_warning_white,
                                        getAppString(R.string.word_check),
                                    ))
                                } else {
                                    deviceState = loadDeviceState()
                                    //后台弹出权限
                                    if (deviceState?.permBackgroundPopupAutoClickGrant == false && DeviceBrandUtils.isAndroid10Plus()) {
                                        toolList.add(ControlTipModel(
                                            6,
                                            getAppString(R.string.home_banner_issues_background_pop_ups),
                                            R.mipmap.icon_warning_white,
                                            getAppString(R.string.word_check),
                                        ))
                                    } else {
                                        deviceState = loadDeviceState()
                                        //最近任务锁定权限
                                        if (deviceState?.permRecentAppsLockAutoClickGrant == false && DeviceBrandUtils.isAndroidUpTo11()) {
                                            toolList.add(ControlTipModel(
                                                6,
                                                getAppString(R.string.home_banner_issues_recent_app_lock),
                                                R.mipmap.icon_warning_white,
                                                getAppString(R.string.word_check),
                                            ))
                                        } else {
                                            deviceState = loadDeviceState()
                                            //默认桌面权限
                                            if (deviceState?.permDefaultLauncherReal == false && DeviceBrandUtils.isDisabled()) {
                                                toolList.add(ControlTipModel(
                                                    6,
                                                    getAppString(R.string.home_banner_issues_default_launcher),
                                                    R.mipmap.icon_warning_white,
                                                    getAppString(R.string.word_check),
                                                ))
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // checkMdmManager is called before mdmShowControlManagerInstall2 is read below,
                // and checkMdmManagerVersion before haveNewChildManagerPluginVersion2.
                VersionUpdateHelper.getInstance().checkMdmManager()

                //显示控制管理器安装
                if ((VersionUpdateHelper.getInstance().mdmShowControlManagerInstall2 ||
                    loadUserConfig()?.isShowControlManagerInstall == true) && DeviceBrandUtils.isAndroid9Plus()
                ) {
                    deviceState = loadDeviceState()
                    // An inactive manager gives type 11; a null state goes on to the version
                    // check.
                    if (deviceState?.managerIsActivate == false) {
                        toolList.add(ControlTipModel(
                            11,
                            getAppString(R.string.home_banner_mannager_install),
                            R.mipmap.icon_upgrade_white,
                            getAppString(R.string.word_check),
                        ))
                    } else {
                        VersionUpdateHelper.getInstance().checkMdmManagerVersion()
                        if (VersionUpdateHelper.getInstance().haveNewChildManagerPluginVersion2) {
                            toolList.add(ControlTipModel(
                                12,
                                getAppString(R.string.home_banner_manager_update),
                                R.mipmap.icon_upgrade_white,
                                getAppString(R.string.word_check),
                            ))
                        } else {
                            // Two different flags lead to the same type 10 tip, checked in this
                            // order.
                            deviceState = loadDeviceState()
                            if ((deviceState?.projectMediaAllowed == false)) {
                                toolList.add(ControlTipModel( 10,
                                    getAppString(R.string.home_screenshot_tip),
                                    R.mipmap.icon_upgrade_white,
                                    getAppString(R.string.word_check),
                                ))
                            } else {
                                deviceState = loadDeviceState()
                                if ((deviceState?.writeSecureSettings == false)) {
                                    toolList.add(ControlTipModel(
                                        10,
                                        getAppString(R.string.home_screenshot_tip),
                                        R.mipmap.icon_upgrade_white,
                                        getAppString(R.string.word_check),
                                    ))
                                }
                            }
                        }
                    }
                } else {
                    // Otherwise, type 2 is added only when isDeviceOrProfileOwner() returns false
                    // and managerIsActivate is false; a null state adds nothing.
                    deviceState = loadDeviceState()
                    if(((deviceState?.isDeviceOrProfileOwner() == false))){
                        deviceState = loadDeviceState()
                        if (deviceState?.managerIsActivate == false){
                            toolList.add(ControlTipModel(2, getAppString(R.string.home_banner_free_super_control), R.mipmap.icon_upgrade_white, getAppString(R.string.word_check)))
                        }
                    }
                }
            }
        }

        // Every path that did not return early ends here. After checkChildVersion is called, a
        // newer child version adds type 9 when haveNewChildPopupBoxVersion2 is set, else type 4.
        VersionUpdateHelper.getInstance().checkChildVersion()
        if ( VersionUpdateHelper.getInstance().haveNewChildVersion2) {
            val isGuide = VersionUpdateHelper.getInstance().haveNewChildPopupBoxVersion2
            toolList.add(ControlTipModel(
                if (isGuide) 9 else 4,
                getAppString(R.string.home_banner_child_newversion),
                R.mipmap.icon_upgrade_white,
                getAppString(R.string.word_check),
            ))
        }
        // The full list replaces the previous value of messageLive.
        GlobalScope.launch(Dispatchers.Main) {
            messageLive.value = toolList
        }
    }

    /**刷新客服未读状态*/
    suspend fun refreshCustomerServiceData() {
        // The unread count is fetched for the login user's id from ApiUrls.chatHostUrl; a failed
        // request yields null from tryAwait and leaves guideLive unchanged.
        val response = RxRequests.get("${ApiUrls.chatHostUrl}/api/unread-messages/count/${LoginMgr.getInstance().loginUserModel?.userId}")
            .toAwait<CustomerServiceModel>()
            .tryAwait() ?: return
        withContext(Dispatchers.Main) {
           guideLive.value = response.data.unread_count
        }
    }

    /**
     * Computes the remaining membership time of the selected device against the server clock and
     * publishes Triple(show, title, subtitle) to userFlags; context is only passed on to
     * checkSvipExpired.
     */
    suspend fun refreshVipExpirationReminder(context: Activity, isUpdateAPIUnixTime: Boolean) {
        try {
            if (LoginMgr.getInstance().loginUserModel?.isLoginUser() != true) {
                //未登录不查询
                return
            }
            // Without userInfoModel there are no timestamps to compare, so the method returns
            // without logging.
            val deviceUserInfo = LoginMgr.getInstance().userInfoModel ?: return
            LogUtils.instance.info(TAG, "refreshVipExpirationReminder begin")
            val bindDevice = LoginMgr.getInstance().selectBindUser
            //查询API时间戳
            val apiUnixTime = RxRequests.get("/api/systems/unix-time").toAwait<Long>().await()
            LoginMgr.getInstance().apiUnixTime = apiUnixTime

            LogUtils.instance.info(
                TAG,
                "isExpiry vip or svip selectBindUser?.CardNo = ${bindDevice?.cardNo}, ExpiryTimestamp = ${deviceUserInfo.expiryTimestamp}" +
                    ",SeniorExpiryTimestamp = ${deviceUserInfo.seniorExpiryTimestamp},apiunixtime = ${LoginMgr.getInstance().apiUnixTime}"
            )

            val expiryTimestamp: Long
            val str: String
            // An activated card on the selected device decides first. Otherwise, a bound device
            // whose cardNo differs from masterDeviceCardNo uses seniorExpiryTimestamp. The master
            // device, or no selected device, uses expiryTimestamp.
            if (bindDevice?.cardNoData?.isActivate() == true) {
                expiryTimestamp = bindDevice.cardNoData.expiryTimestamp
                str = "激活卡会员剩余时间："
            } else if (bindDevice != null && bindDevice.cardNo != deviceUserInfo.masterDeviceCardNo) {
                expiryTimestamp = deviceUserInfo.seniorExpiryTimestamp
                str = getAppString(R.string.home_remaining_time_svip) + "："
            } else {
                expiryTimestamp = deviceUserInfo.expiryTimestamp
                str = getAppString(R.string.home_remaining_time_vip) + "："
            }
            // 剩余秒数
            val limit = (expiryTimestamp - LoginMgr.getInstance().apiUnixTime) / 1000

            var subTitle = ""

            // limit is in seconds: the millisecond difference divided by 1000, truncated toward
            // zero. From 604800 seconds (seven days) up, nothing is shown. Example: 200000 gives
            // 200000/86400 = 2 days and 27200/3600 = 7 hours, and 5000 gives 1 hour. A difference
            // of -500 ms truncates to 0 and shows 0 hours, while -1500 ms gives -1 and the expired
            // text.
            val userFlagBanner = if (limit >= 7 * 24 * 3600) {
                Triple(false, "", "")
            } else {
                // subTitle is still empty at this point, so the membership expiry tip text is used
                // each time the banner shows.
                if (subTitle.isEmpty()) {
                    subTitle = getAppString(R.string.home_membership_expire_tip)
                }
                val prefix = when {
                    limit < 0 -> "${getAppString(R.string.word_expired)}"

                    limit / 86400 > 0 -> {
                        "${limit / 86400} ${getAppString(R.string.word_day)} ${limit % 86400 / 3600} ${getAppString(R.string.word_hour)}"
                    }

                    else -> {
                        "${limit % 86400 / 3600} ${getAppString(R.string.word_hour)}"
                    }
                }
                // The title is the label chosen above followed by the time text.
                Triple(true, "$str$prefix", subTitle)
            }
            withContext(Dispatchers.Main) {
                userFlags.value = userFlagBanner
                // checkSvipExpired runs only when the caller asks for it, after userFlags has been
                // set.
                if (isUpdateAPIUnixTime) {
                    LoginMgr.getInstance().checkSvipExpired(context, true)
                }
            }
            LogUtils.instance.info(TAG, "refreshVipExpirationReminder end")
        } catch (e: Throwable) {
            LogUtils.instance.error(TAG, "refreshVipExpirationReminder Throwable = ${e.describeError()}")
        }
    }


    /**
     * Writes the JSON preference first, then sets bannerLive from a new MainScope on Main, so the
     * LiveData write does not depend on the calling thread and lands slightly later.
     */
    fun saveBannerList(value: List<Banner>) {
        bannerlListString = GsonUtil.toJson(value)

        MainScope().launch(Dispatchers.Main) {
            bannerLive.value = value
        }
    }

    /** 保存菜单配置 */
    fun saveMenuConfig(value: Map<String, MenuConfigModel?>) {
        // Only the values are saved; the keys are dropped, and getMenuConfigMap rebuilds them from
        // each model's channel and mode.
        val menuMapValueDate = value.values
        PreferenceHelper.put(
            "menuConfigMapValue", GsonUtil.toJson(menuMapValueDate)
        )
    }

    /**
     * 保存用户位置消息
     */
    suspend fun updateUserLocationInfo(userId: String, appLocationModel: AppLocationTable) {
        // Only a device user present in the bound list is updated; an unknown userId returns
        // without writing or logging.
        val deviceUserModel = LoginMgr.getInstance().bindInfoModel.deviceUserList.find {
            it.deviceUserId == userId
        }
        if (deviceUserModel != null) {
            // With no row yet, a new config holding only the location JSON is inserted; otherwise
            // only the location column is updated.
            val userConfigTable = AppDb.getUserConfigDao().countByUserId(deviceUserModel.deviceUserId)
            if (userConfigTable == 0) {
                val userConfigModel = UserConfigModel()
                userConfigModel.userId = deviceUserModel.deviceUserId
                userConfigModel.locationInfoString = GsonUtil.toJson(appLocationModel)
                if (userConfigModel.userId.isNotEmpty()) {
                    AppDb.getUserConfigDao().insert(
                        userConfigModel
                    )
                }
            } else {
                AppDb.getUserConfigDao().updateLocationInfo(deviceUserModel.deviceUserId, GsonUtil.toJson(appLocationModel))
            }
            withContext(Dispatchers.Main) {
                // appLocation receives the passed model as is, without the userId fill that
                // checkLocationInfoBody applies.
                appLocation.value = appLocationModel
            }
            LogUtils.instance.info(TAG, "updateUserLocationInfo end")
        }
    }

    //oss数据更新
    suspend fun checkAppPoolDataUpdate(user: BindUserModel, from: String) {
        try {
            LogUtils.info(
                TAG,
                "checkAppPoolDataUpdate begin user = ${user.name},${user.userName} , from = $from"
            )

            // With no app pool paths, the stored application tables are left as they are.
            if (user.pathAppPools.isEmpty()) {
                LogUtils.info(TAG, "checkAppPoolDataUpdate  PathAppPools.isEmpty")
                return
            }
            val firstResult = ArrayList<ApplicationTable>()
            val dataList = ArrayList<OssDataModel>()
            // Each path is compared by version. A mismatch downloads the object and queues its
            // record for saving, while a match reuses the cached JSON. All ApplicationTable lists
            // are concatenated in path order, and duplicates across paths are kept.
            user.pathAppPools.forEach { path ->

                val newDataVersion = OssHelper.getDataVersion(objectKey = path)
                var localData = AppDb.getOssDataDao().getByKey(path)
                if (localData == null) {
                    localData = OssDataModel(path)
                }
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
            // The merged list is written to applicationTablesString on every run, even when no
            // path changed.
            var count = AppDb.getUserConfigDao().countByUserId(user.deviceUserId)
            if (count == 0) {
                val newModel = UserConfigModel()
                newModel.apply {
                    userId = user.deviceUserId
                    applicationTablesString = GsonUtil.toJson(firstResult)
                }
                if(newModel.userId.length>0) {
                    AppDb.getUserConfigDao().insert(newModel)
                }
            } else {
                AppDb.getUserConfigDao().updateApplicationTablesString(user.deviceUserId, GsonUtil.toJson(firstResult))
            }
            // Changed OSS records are saved only after the config write, so an earlier failure
            // leaves the old versions stored and the next run downloads again.
            if(dataList.isNotEmpty()){
                AppDb.getOssDataDao().insertAll(dataList)
                UseLogUtil.saveUseLog(DeviceUseType.ReloadStrategysIfHaveNew,"更新"+user.name+","+user.userName+"的应用池数据")
                LogUtils.info(TAG,"checkAppPoolDataUpdate 更新"+user.name+","+user.userName+"的应用池数据")
            }
            LogUtils.info(TAG, "checkAppPoolDataUpdate end user = ${user.name},${user.userName}" )

        } catch (e: Throwable) {
            LogUtils.error(TAG, "checkAppPoolDataUpdate Throwable user = ${user.name},${user.userName}  = ${e.describeError()}")
        }
    }

    //oss数据更新 申请的应用
    suspend fun checkApplyApplicationDataUpdate(user:BindUserModel, from:String){
        try{
            LogUtils.info(TAG, "checkApplyApplicationDataUpdate begin user = ${user.name},${user.userName} , from = $from")
            // Skipped when the user has no apply-application path.
            if (user.pathApplyApplication.isEmpty()) {
                LogUtils.info(TAG, "checkApplyApplicationDataUpdate  PathApplyApplication.isEmpty")
                return
            }
            val pathApplyApplication = user.pathApplyApplication
            val newDataVersion = OssHelper.getDataVersion(objectKey = pathApplyApplication)
            var localData = AppDb.getOssDataDao().getByKey(pathApplyApplication)
            if(localData==null) {
                localData = OssDataModel(pathApplyApplication)
            }

            //批量处理第一层数据
            if(newDataVersion != localData.dataVersion) {
                // None of this block runs when the versions match, so an unchanged object touches
                // neither the config, the LiveData nor the web layer.
                val model = OssHelper.getObject(pathApplyApplication)
                var firstResult = GsonUtil.jsonToList(model, ApplyApplicationTable::class.java)

                // Package names come from the app pool that checkAppPoolDataUpdate stored in
                // applicationTablesString, so names are found only after that check has stored a
                // pool.
                val ossData = AppDb.getUserConfigDao().getApplicationTablesString(user.deviceUserId)
                //第二次重新赋值
                var appPoolList:List<ApplicationTable>?=null
                if(ossData!=null){
                    appPoolList = GsonUtil.jsonToList(
                        ossData,
                        ApplicationTable::class.java
                    )
                }

                // For each applied app, the packageName of the pool entry whose id equals
                // applicationId is written into packageIcon. With no match or no stored pool,
                // packageIcon becomes an empty string.
                firstResult?.let { firstResult ->
                    firstResult.forEach loop@{
                        var packageName:String
                        packageName = appPoolList?.firstOrNull  { app ->
                            app?.id == it.applicationId
                        }?.packageName?:""
                        it.packageIcon = packageName
                    }
                }



                // This enriched JSON, not the downloaded text, is stored both in the config row
                // and as the OSS record's dataValue.
                val json = GsonUtil.toJson(firstResult)
                localData.dataValue = json
                localData.dataVersion = newDataVersion

                //获取软着数据库对应的数据 没有的话新增  有的话更新
                var count = AppDb.getUserConfigDao().countByUserId(user.deviceUserId)
                if (count == 0) {
                    val newModel = UserConfigModel()
                    newModel.apply {
                        userId = user.deviceUserId
                        mApplyApplicationTablesString = json
                    }
                    if(newModel.userId.length>0) {
                        AppDb.getUserConfigDao().insert(newModel)
                    }
                } else {
                    AppDb.getUserConfigDao().updateApplyApplicationTablesString(user.deviceUserId, json)
                }

                // The OSS record is saved after the config, so the stored version advances only
                // once the data is in place.
                AppDb.getOssDataDao().insert(localData)
                // Observers of getDeviceUserLive and the web layer learn which device user's apply
                // list changed.
                withContext(Dispatchers.Main) {
                    getDeviceUserLive().value = user.deviceUserId
                    MKWebMgr.instance.refreshApplyApp(user.deviceUserId)
                }
                UseLogUtil.saveUseLog(DeviceUseType.ReloadStrategysIfHaveNew,"更新"+user.name+","+user.userName+"的申请应用数据")
                LogUtils.info(TAG,"checkApplyApplicationDataUpdate 更新"+user.name+","+user.userName+"的申请应用数据")
            }


            LogUtils.info(TAG, "checkApplyApplicationDataUpdate end user = ${user.name},${user.userName}")
        }catch (e:Throwable) {
            LogUtils.error(TAG, "checkApplyApplicationDataUpdate Throwable user = ${user.name},${user.userName}  = ${e.describeError()}")
        }
    }

    /**
     * 更新设备状态数据,
     * 服务端数据版本与本地一致则不更新
     * 否则从oss获取设备状态信息
     */
    suspend fun checkDeviceStateDataUpdate(model: BindUserModel, from: String) {
        try {
            LogUtils.info(
                TAG,
                "checkDeviceStateDataUpdate begin , user = ${model.name},${model.userName} ,from = $from"
            )
            // The key is built from the model and the serial number, or the MAC when sn is empty.
            // For example, model "M1", empty sn and mac "aa" give "device-state/M1/aa.json".
            val fileKey =
                "device-state/" + model.model + "/" + (model.sn.ifEmpty { model.mac }) + ".json"
            val serverDataVersion = OssHelper.getDataVersion(objectKey = fileKey)
            val dataModel = AppDb.getOssDataDao().getByKey(fileKey) ?: OssDataModel(fileKey)

            //数据有更新，重新加载
            if (serverDataVersion != dataModel.dataVersion) {
                // Only a version mismatch triggers the download and the steps below; a matching
                // version just logs the end.
                val json = OssHelper.getObject(fileKey)
                dataModel.dataValue = json
                dataModel.dataVersion = serverDataVersion

                // Inside run, deviceUserId refers to the model's field.
                model.run {
                    //同步到user_config 表中
                    //当user_config 表中没有该用户的数据时，直接插入
                    if (AppDb.getUserConfigDao().countByUserId(deviceUserId) == 0) {
                        val config = UserConfigModel()
                        config.userId = deviceUserId
                        config.deviceStateString = json
                        if (config.userId.isNotEmpty()) {
                            AppDb.getUserConfigDao().insert(config)
                        }
                    } else {
                        AppDb.getUserConfigDao().updateDeviceState(deviceUserId, json)
                    }
                }

                //保存oss数据记录
                AppDb.getOssDataDao().insert(dataModel)
                //设备状态信息同步到UI
                withContext(Dispatchers.Main) {
                    // deviceState is set for the passed model even when it is not the selected
                    // device, while refreshControlTip reads the selected device's row.
                    getDeviceState().value =
                        GsonUtil.fromJson(
                            json,
                            DeviceStateModel::class.java
                        )
                    MKWebMgr.getInstance().refreshDeviceStateInfo(json)
                }
                // Called after the row update so the tips are rebuilt from the new state.
                instance.refreshControlTip()
                LogUtils.info(
                    TAG,
                    "checkDeviceStateDataUpdate 更新${model.name},${model.userName}的状态信息 $fileKey"
                )
            }
            LogUtils.info(TAG, "checkDeviceStateDataUpdate end")
        } catch (t: Throwable) {
            LogUtils.error(TAG, "checkDeviceStateDataUpdate Throwable = ${t.describeError()}")
        }
    }

    suspend fun checkIOSMDMDeviceStateDataUpdate(model: BindUserModel, from: String) {
        try {
            LogUtils.info(
                TAG, "checkIOSMDMDeviceStateDataUpdate begin , user = ${model.name},${model
                    .userName},Brand = ${model.brand} ,from = $from"
            )
            // Non-iOS devices return here, after the begin log.
            if (!model.isIOS()) {
                return
            }
            // Keyed by device user id rather than by model and serial.
            val fileKey =
                "device-state-iosmdm/" + model.deviceUserId + ".json"
            val serverDataVersion = OssHelper.getDataVersion(objectKey = fileKey)
            val dataModel = AppDb.getOssDataDao().getByKey(fileKey) ?: OssDataModel(fileKey)

            //数据有更新，重新加载
            if (serverDataVersion != dataModel.dataVersion) {
                val json = OssHelper.getObject(fileKey)
                dataModel.dataValue = json
                dataModel.dataVersion = serverDataVersion

                model.run {
                    //同步到user_config 表中
                    //当user_config 表中没有该用户的数据时，直接插入
                    if (AppDb.getUserConfigDao().countByUserId(deviceUserId) == 0) {
                        val config = UserConfigModel()
                        config.userId = deviceUserId
                        config.iosMDMDeviceStateString = json
                        if (config.userId.isNotEmpty()) {
                            AppDb.getUserConfigDao().insert(config)
                        }
                    } else {
                        AppDb.getUserConfigDao().updateIosMdmDeviceState(deviceUserId, json)
                    }
                }

                //保存oss数据记录
                AppDb.getOssDataDao().insert(dataModel)
                //设备状态信息同步到UI
                withContext(Dispatchers.Main) {
                    // Parsed into IOSMDMDeviceState, the type that refreshControlTip reads through
                    // loadIosMdmDeviceState.
                    getIosMdmDeviceState().value =
                        GsonUtil.fromJson(
                            json,
                            IOSMDMDeviceState::class.java
                        )
                    MKWebMgr.getInstance().refreshIosMdmDeviceState(json)
                }
                instance.refreshControlTip()
                LogUtils.info(
                    TAG,
                    "checkIOSMDMDeviceStateDataUpdate 更新${model.name},${model.userName}的状态信息 $fileKey"
                )
            }
            LogUtils.info(TAG, "checkIOSMDMDeviceStateDataUpdate end")
        } catch (t: Throwable) {
            LogUtils.error(TAG, "checkIOSMDMDeviceStateDataUpdate Throwable = ${t.describeError()}")
        }
    }

     suspend fun checkLocationInfo(
         bindUserModel: BindUserModel,
         from: String?,

         ) {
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
             // Same key layout as the device state, under "app-location-realtime/", using sn or
             // else mac.
             val versionId = OssHelper.getDataVersion(objectKey = path)
             // 2.查询数据库
             val locationdata = AppDb.getOssDataDao().getByKey(path)
                 ?: OssDataModel(path)

             // On a version mismatch, the location JSON is downloaded and stored in the config
             // row, the OSS record is saved, and then appLocation is published.
             if (versionId != locationdata.dataVersion) {
                 // 发现新数据 需要更新数据
                 // 3.OSS查询对应配置文件
                 val locationString = OssHelper.getObject(path)
                 locationdata.dataValue = locationString
                 locationdata.dataVersion = versionId
                 // 需要使用,将OSS信息都放置在UserConfigModel中
                 if (AppDb.getUserConfigDao().countByUserId(bindUserModel.deviceUserId) == 0) {
                     val userConfig = UserConfigModel()
                     userConfig.userId = bindUserModel.deviceUserId
                     userConfig.locationInfoString = locationString
                     if (userConfig.userId.isNotEmpty()) {
                         AppDb.getUserConfigDao().insert(userConfig)
                     }
                 } else {
                     AppDb.getUserConfigDao().updateLocationInfo(bindUserModel.deviceUserId,locationString)
                 }

                 // 4.写入到数据库
                 AppDb.getOssDataDao().insert(locationdata)
                 // 写入静态内存数据
                 withContext(Dispatchers.Main) {
                     // checkLocationInfoBody sets appLocation.value, so it is called inside the
                     // Main context.
                     checkLocationInfoBody(locationString, bindUserModel)
                 }
                 LogUtils.info("UserDataMgr",
                     "checkLocationInfo 更新" + bindUserModel.name + "," + bindUserModel.userName + "的位置信息 " + path)
             }
             LogUtils.info("UserDataMgr", "checkLocationInfo end")
         } catch (throwable: Throwable) {
             LogUtils.error(
                 "UserDataMgr",
                 "checkLocationInfo onError = " + throwable.describeError()
             )
         }
     }

    /**
     * 获取并保存设置信息
     */
     suspend fun checkSettingsDataUpdate(
        bindUserModel: BindUserModel, from: String?
    ) {
         try {
             LogUtils.info(
                 "UserDataMgr",
                 "checkSettingsDataUpdate begin user = " + bindUserModel.name + "," + bindUserModel.userName + " , from = " + from
             )
             // With no setting paths, the stored settings stay unchanged.
             if(bindUserModel.pathStrategysSetting.isEmpty()){
                 LogUtils.info(
                     "UserDataMgr",
                     "checkSettingsDataUpdate  PathStrategysSetting.isEmpty"
                 )
                 return
             }
             val resultMergeList =
                 mutableListOf<List<SettingStrategyTable>>()
             var needUpdateList = mutableListOf<OssDataModel>()
             // For each path, a version mismatch downloads the object and queues its record, while
             // a match reuses the cached JSON. One list per path is kept, in path order, for
             // StrategyManager.buildSettingTables to combine.
             for (path in bindUserModel.pathStrategysSetting) {

                 // 1.查询OSS对应的versionId
                 val versionId = OssHelper.getDataVersion(objectKey = path)
                 // 2.查询数据库
                 val strategysDBData = AppDb.getOssDataDao().getByKey(path)
                     ?: OssDataModel(path)
                 if (versionId != strategysDBData.dataVersion) {
                     // 发现新数据 需要更新数据
                     // 3.OSS查询对应配置文件
                     val versionData = OssHelper.getObject(path)
                     strategysDBData.dataValue = versionData
                     strategysDBData.dataVersion = versionId
                     resultMergeList.add(
                         GsonUtil.jsonToList(
                             versionData,
                             SettingStrategyTable::class.java
                         )
                     )
                     needUpdateList.add(strategysDBData)

                 } else {
                     // 无更新 去数据库逻辑混合
                     val data = strategysDBData.dataValue
                     resultMergeList.add(
                         GsonUtil.jsonToList(
                             data,
                             SettingStrategyTable::class.java
                         )
                     )
                 }

             }

              // The combined tables are written to settingsString on every run, even when no path
              // changed.
              var mappingsList = StrategyManager.buildSettingTables(resultMergeList)

             if (AppDb.getUserConfigDao().countByUserId(bindUserModel.deviceUserId) == 0) {
                 val userConfig = UserConfigModel()
                 userConfig.userId = bindUserModel.deviceUserId
                 userConfig.settingsString = GsonUtil.toJson(mappingsList)
                 if (userConfig.userId.isNotEmpty()) {
                     AppDb.getUserConfigDao().insert(userConfig)
                 }
             } else {
                 AppDb.getUserConfigDao().updateSettings(bindUserModel.deviceUserId, GsonUtil.toJson(mappingsList))

             }
             // Only changed records are saved and use-logged. UpdateStrategyMgr later reads these
             // records for the settings JSON and the version it sends.
             if (needUpdateList.isNotEmpty()) {
                 // 4.写入到数据库
                 AppDb.getOssDataDao().insertAll(needUpdateList)
                 UseLogUtil.saveUseLog(
                     DeviceUseType.ReloadStrategysIfHaveNew,
                     "更新" + bindUserModel.name + "," + bindUserModel.userName + "的设置数据"
                 )
                 LogUtils.info("UserDataMgr",
                     "checkSettingsDataUpdate 更新" + bindUserModel.name + "," + bindUserModel.userName + "的设置数据"
                 )
             }
             // Removes the "onSetSetting" plus deviceUserId entry from
             // FrequencyCompressUtils.lastRunTimes once the settings are stored.
             FrequencyCompressUtils.lastRunTimes.remove("onSetSetting" + bindUserModel.deviceUserId  )
             LogUtils.info("UserDataMgr","checkSettingsDataUpdate end user = " +bindUserModel.name + "," + bindUserModel.userName)
         } catch (throwable: Throwable) {
             LogUtils.error(
                 "UserDataMgr",
                 "checkSettingsDataUpdate Throwable user = " + bindUserModel.name + "," + bindUserModel.userName + "  = " + throwable.describeError())
         }
    }

  suspend fun checkStrategiesDataUpdate(bindUserParcel: BindUserModel, from:String) : Unit {
        try {
            val userName = bindUserParcel.name
            val usageName = bindUserParcel.userName
            LogUtils.info(TAG, "checkStrategiesDataUpdate begin user = $userName,$usageName , from = $from")
            if(bindUserParcel.pathStrategys.isEmpty()) {
                LogUtils.info(TAG, "checkStrategiesDataUpdate  PathStrategys.isEmpty")
                return
            }
            val strategiesTableList = ArrayList<List<StrategyTable>>()
            // 需要更新的集合
            val ossDataModels = ArrayList<OssDataModel>()
            // Same version-compare loop as for settings, over pathStrategys, collecting one
            // StrategyTable list per path for StrategyManager.buildStrategyTables.
            for (remotePath in bindUserParcel.pathStrategys){
                // 获取版本
                val remoteVersion = OssHelper.getDataVersion(objectKey = remotePath)
                // 获取本地路径的ossData 获取本地版本号
                var ossDataModel = AppDb.getOssDataDao().getByKey(remotePath)
                if(ossDataModel == null) {
                    ossDataModel = OssDataModel(remotePath)
                }
                val localVersion = ossDataModel.dataVersion
                if(remoteVersion != localVersion ) {
                    val data = OssHelper.getObject(remotePath)
                    ossDataModel.dataValue = data
                    ossDataModel.dataVersion = remoteVersion
                    strategiesTableList.add(GsonUtil.jsonToList(data, StrategyTable::class.java))
                    ossDataModels.add(ossDataModel)
                } else {
                    strategiesTableList.add(GsonUtil.jsonToList(ossDataModel.dataValue, StrategyTable::class.java))
                }
            }
            //合成一法策略
            val strategyTable = StrategyManager.buildStrategyTables(strategiesTableList)
            val appDb = AppDb
            // The merged strategies are stored on every run; changed OSS records are saved after
            // that, in one insertAll.
            val count = appDb.getUserConfigDao().countByUserId(bindUserParcel.deviceUserId)
            if (count == 0) {
                val ossData = UserConfigModel()
                ossData.userId = bindUserParcel.deviceUserId
                ossData.strategiesString = GsonUtil.toJson(strategyTable)
                val idIsNotEmpty = ossData.userId.isNotEmpty()
                if (idIsNotEmpty) {
                    appDb.getUserConfigDao().insert(ossData)
                }
            } else {
                appDb.getUserConfigDao().updateStrategiesString(bindUserParcel.deviceUserId, GsonUtil.toJson(strategyTable))
            }
            if(ossDataModels.isNotEmpty()) {
                appDb.getOssDataDao().insertAll(ossDataModels)
                UseLogUtil.saveUseLog(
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
            LogUtils.error(TAG, "checkStrategiesDataUpdate Throwable user = ${bindUserParcel.name},${bindUserParcel.userName}  = ${e.describeError()}")
        }
  }
  
  suspend fun checkUserAppDataUpdate(bindUserParcel: BindUserModel, from:String) : Unit {
        try {
            val userName = bindUserParcel.name
            val usageName = bindUserParcel.userName
            LogUtils.info(TAG, "checkUserAppDataUpdate begin user = $userName,$usageName , from = $from")
            // One object per device user id.
            val remotePath = "user-apps/${bindUserParcel.deviceUserId}.json"
            val remoteVersion = OssHelper.getDataVersion(objectKey = remotePath)
           
            // 获取本地路径的ossData 获取本地版本号
            var ossDataModel = AppDb.getOssDataDao().getByKey(remotePath)
            if(ossDataModel == null) {
                ossDataModel = OssDataModel(remotePath)
            }
            val localVersion = ossDataModel.dataVersion
            // On a new version, the raw JSON is stored unparsed in userAppTablesString.
            if(remoteVersion != localVersion ) {
                val data = OssHelper.getObject(remotePath)
                ossDataModel.dataValue = data
                ossDataModel.dataVersion = remoteVersion
                val appDb = AppDb
                val count = appDb.getUserConfigDao().countByUserId(bindUserParcel.deviceUserId)
                if (count == 0) {
                    val ossData = UserConfigModel()
                    ossData.userId = bindUserParcel.deviceUserId
                    ossData.userAppTablesString = data
                    val idIsNotEmpty = ossData.userId.isNotEmpty()
                    if (idIsNotEmpty) {
                        appDb.getUserConfigDao().insert(ossData)
                    }
                } else {
                    appDb.getUserConfigDao().updateUserAppTablesString(bindUserParcel.deviceUserId, data)
                }
                appDb.getOssDataDao().insert(ossDataModel)
                UseLogUtil.saveUseLog(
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
     * Builds the iOS MDM profile request for the device from the tables stored in loginUser and
     * posts it. Unless the user is both iOS and selected, it logs the reason and returns. The
     * request runs asynchronously and its outcome is only logged.
     */
    fun executeStrategy(from: String, user: BindUserModel, loginUser: UserConfigModel) {
        // 判断是否为iOS用户
        if (!user.isIOS) {
            LogUtils.info(
                TAG, "doExecuteStrategy notios " +
                        " user = " + user.name + ", " + user.cardNo + ",isIOS = " + user.isIOS + ",isSelected = " + user.isSelected +
                        ", from = " + from
            )
            return
        }

        // 判断是否为选中的用户
        if (!user.isSelected) {
            LogUtils.info(
                TAG, "doExecuteStrategy notselected " +
                        " user = " + user.name + ", " + user.cardNo + ",isIOS = " + user.isIOS + ",isSelected = " + user.isSelected +
                        ", from = " + from,
            )
            return
        }

        LogUtils.info(
            TAG, "doExecuteStrategy begin " +
                    " user = " + user.name + ", " + user.cardNo + ",isIOS = " + user.isIOS + ",isSelected = " + user.isSelected +
                    ", from = " + from,
        )


        val systemAppList = arrayListOf(
            "com.apple.AppStore",
            "com.apple.mobilesafari",
            "com.apple.MobileStore",
            "com.apple.news",
            "com.apple.Music",
            "com.apple.iBooks",
            "com.apple.podcasts",
            "com.apple.stocks",
            "com.apple.tv",
            "com.apple.camera"
        )
        // 默认允许使用的应用列表
        val l1AllowList = arrayListOf(
            "com.apple.Preferences",
            "com.apple.mobilephone",
            "com.apple.MobileSMS",
            "com.apple.mobilemail",
            "com.apple.mobilecal",
            "com.apple.reminders",
            "com.apple.mobilenotes",
            "com.apple.Notes",
            "com.briteto.p4bu",
            "com.apple.MobileAddressBook",
            "com.apple.mobiletimer"
        )

        val userApps = loginUser.applicationTables.filter {
            loginUser.userAppTables.any { a -> a.packageName == it.packageName }
        }.map { it.packageName }
        //根据当前中控方式取工作室的包名
        val work = loginUser.strategies.find {
            it.mode == loginUser.controlModel
        }?.Applications?.map { it.packageName }
        // These are the packages of app-pool entries that appear in the applied-application list.
        val workApps = loginUser.applicationTables.filter {
            loginUser.applyApplicationTables.any { a -> a.applicationId == it.id }
        }.map { it.packageName }
        // allowApps drops the l1AllowList packages. CONTROL mode removes the rest from the
        // whitelist, and other modes blacklist them.
        val allowApps = workApps.filter {
            !l1AllowList.contains(it)
        }
        //配置项
        val payloadContent = mutableListOf<Map<String, String>>()
        //黑名单
        val blacklistedAppBundleIDs = mutableSetOf<String>()
        // The blacklisted and blocked sets receive the same packages, and com.briteto.p4bu is
        // filtered out of both before sending.
        val blockedAppBundleIDs = mutableSetOf<String>()
        //白名单
        var whitelistedAppBundleIDs = mutableSetOf<String>()

        // Branch order decides the profile. Suspend time or paused control sends empty app lists
        // and no install restriction. A non-empty keepAppName allows only l1AllowList plus that
        // app. No active screen lock computes per-app limits. Any screen lock allows only
        // l1AllowList.
        if (loginUser.isSuspendTime || loginUser.isSuspensionOfControl) {

        } else if (loginUser.keepAppName.isNotEmpty()) {
            // 阻止应用安装
            payloadContent.add(
                mapOf(
                    "key" to "allowAppInstallation",
                    "type" to "boolean",
                    "value" to false.toString()
                )
            )
            //L1中的用户允许使用系统应用列表
            for (app in l1AllowList) {
                whitelistedAppBundleIDs.add(app)
            }
            whitelistedAppBundleIDs.add(loginUser.keepAppName)
        } else if (!loginUser.isScreenLock && !loginUser.isTimeScreenLock && !loginUser.isDurationScreenLock) {

            // Packages to block are collected from the current mode's enabled AppTimes and
            // classTimes; a package may be added more than once.
            val limitedAppCount = mutableListOf<String>()
            //每日按时长控制
            loginUser.strategies
                .find {
                    it.mode == loginUser.controlModel
                }?.AppTimes?.filter { it.isEnabled }?.forEach { appTime ->
                    if (appTime.CanUseSecond == 0) {
                        //禁用APP
                        limitedAppCount.add(appTime.packageName)
                    } else {
                        // currentDayChanged is called on every usable time before the search
                        // below.
                        appTime.UsableTimes?.forEach { usableTime ->
                            usableTime.currentDayChanged()
                        }
                        // The first period that is today and either running or still has time
                        // ahead via nextCanUseDuration is used; when none is found, the app is
                        // blocked.
                        val usableTime = appTime.UsableTimes?.firstOrNull {
                            if (!it.isToday()) {
                                return@firstOrNull false
                            }
                            if (!it.isInDurationNoEnd() && it.nextCanUseDuration() <= 0L) {
                                //不在时间段
                                return@firstOrNull false
                            } else {
                                return@firstOrNull true
                            }
                        }
                        if (usableTime != null) {
                            if (appTime.CanUseSecond > 0) {
                                val sum: Double = AppTimeDataManager.instance.getAppTimeUsedToday(appTime.packageName)
                                // Usage today is compared with CanUseSecond*1000. Example:
                                // CanUseSecond 3600 and 3000000 used leave 600000, so the app
                                // stays open while its period is running. Using 3600000 or more,
                                // or being outside the running period, blocks it.
                                val _int = appTime.CanUseSecond * 1000.0 - sum
                                if (usableTime.isInDurationNoEnd() && _int > 0) {
                                    // 未使用任何需要禁用
                                } else {
                                    if (usableTime.nextCanUseDuration() > 0L) {
                                        limitedAppCount.add(appTime.packageName)
                                    } else {
                                        limitedAppCount.add(appTime.packageName)
                                    }
                                }
                            } else {
                                // 当前不在可用时间段内则禁用
                                if (!usableTime.isInDurationNoEnd() && usableTime.nextCanUseDuration() > 0L) {
                                    // A negative CanUseSecond blocks only while outside the period
                                    // and with more time still ahead.
                                    limitedAppCount.add(appTime.packageName)
                                }
                            }
                        } else {
                            limitedAppCount.add(appTime.packageName)
                        }
                    }
                }
            //按分类时长控制
            loginUser.strategies
                .find {
                    it.mode == loginUser.controlModel
                }?.classTimes?.filter { it.isEnabled }?.forEach { appTime ->
                    if (appTime.CanUseSecond == 0) {
                        //禁用分类下的所有APP
                        limitedAppCount.addAll(appTime.PackageNames)
                    } else {
                        appTime.UsableTimes?.forEach {
                            it.currentDayChanged()
                        }
                        val usableTime = appTime.UsableTimes?.firstOrNull {
                            if (!it.isToday()) {
                                return@firstOrNull false
                            }
                            if (!it.isInDurationNoEnd() && it.nextCanUseDuration() <= 0L) {
                                //不在时间段
                                return@firstOrNull false
                            } else {
                                return@firstOrNull true
                            }
                        }

                        if (usableTime != null) {
                            if (appTime.CanUseSecond > 0) {
                                // Category usage is summed over all PackageNames, and a limited
                                // category adds every one of its packages; otherwise the rules
                                // match the per-app loop above.
                                val sum = AppTimeDataManager.instance.getAppCategroyTimeUsedToday(appTime.PackageNames.toMutableList())
                                val int = appTime.CanUseSecond * 1000.0 - sum
                                if (usableTime.isInDurationNoEnd() && int > 0) {
                                    // 未使用任何需要禁用
                                } else {
                                    if (usableTime.nextCanUseDuration() > 0L) {
                                        limitedAppCount.addAll(appTime.PackageNames)
                                    } else {
                                        limitedAppCount.addAll(appTime.PackageNames)
                                    }
                                }
                            } else {
                                // 当前不在可用时间段内则禁用分类
                                if (!usableTime.isInDurationNoEnd() && usableTime.nextCanUseDuration() > 0L) {
                                    limitedAppCount.addAll(appTime.PackageNames)
                                }
                            }
                        } else {
                            limitedAppCount.addAll(appTime.PackageNames)
                        }
                    }
                }

            // CONTROL builds a whitelist; any other mode builds a blacklist.
            when (loginUser.controlModel) {
                "CONTROL" -> {
                    payloadContent.add(
                        mapOf(
                            "key" to "allowAppInstallation",
                            "type" to "boolean",
                            "value" to false.toString()
                        )
                    )
                    //允许默认应用
                    for (app in l1AllowList) {
                        whitelistedAppBundleIDs.add(app)
                    }

                    //放开工作室APP
                    work?.forEach {
                        // work holds the Applications packages of the strategy whose mode matches
                        // controlMode; they join l1AllowList before the filter.
                        whitelistedAppBundleIDs.add(it)
                    }
                    //剔除受限的应用
                    whitelistedAppBundleIDs = whitelistedAppBundleIDs.filter {
                        // Limited packages and allowApps are removed, so an l1AllowList app that
                        // is time-limited also leaves the whitelist.
                        !limitedAppCount.contains(it) && !allowApps.contains(it)
                    }.toMutableSet()
                }

                else -> {
                    // Other modes leave the whitelist empty and block the limited apps plus
                    // allowApps.
                    limitedAppCount.forEach {
                        blacklistedAppBundleIDs.add(it)
                        blockedAppBundleIDs.add(it)
                    }
                    allowApps.forEach {
                        blacklistedAppBundleIDs.add(it)
                        blockedAppBundleIDs.add(it)
                    }
                }
            }
        } else {
            // 阻止应用安装
            payloadContent.add(
                mapOf(
                    "key" to "allowAppInstallation",
                    "type" to "boolean",
                    "value" to false.toString()
                )
            )
            //L1中的用户允许使用系统应用列表
            for (app in l1AllowList) {
                // A screen lock leaves only l1AllowList usable.
                whitelistedAppBundleIDs.add(app)
            }
        }

        // Settings of the current mode are added unless control is paused, so the suspend-time
        // branch still sends them.
        if (!loginUser.isSuspensionOfControl) {
            //不是中控状态时再执行管控策略中的系统限制
            loginUser.settings.find {
                it.mode == loginUser.controlModel
            }?.setting?.takeIf { !it.isNullOrEmpty() }
                ?.filter { it.isEnabled == true }
                ?.forEach { setting ->
                    //如果target中未指定该key，则需要增加该项到列表中
                    if (!payloadContent.map { it["key"] }.contains(setting.code)) {
                        // A setting is skipped when its code is already a payload key, so
                        // allowAppInstallation set above wins over a setting with that code. The
                        // type follows the text: "true" or "false" is boolean, "15" is integer,
                        // and "True" or "1.5" is string.
                        if (setting.value == "true" || setting.value == "false") {
                            payloadContent.add(
                                mapOf(
                                    "key" to setting.code,
                                    "type" to "boolean",
                                    "value" to setting.value
                                )
                            )
                        } else if (setting.value.toIntOrNull() != null) {
                            payloadContent.add(
                                mapOf(
                                    "key" to setting.code,
                                    "type" to "integer",
                                    "value" to setting.value
                                )
                            )
                        } else {
                            payloadContent.add(
                                mapOf(
                                    "key" to setting.code,
                                    "type" to "string",
                                    "value" to setting.value
                                )
                            )
                        }
                    }
                }
        }

        // The response is observed on the Android main thread and both outcomes are only logged;
        // the subscription is not kept.
        RxRequests
            .post(ApiUrls.iosMdmUrl + "/device/profileControls")
            .addParam("token", LoginMgr.instance.getLoginUserModel()?.token ?: "")
            .params("deviceUserId", user.deviceUserId)
            .params("payloadContent", payloadContent)
            .params("blacklistedAppBundleIDs", blacklistedAppBundleIDs.filter { it != "com.briteto.p4bu" })
            .params(
                "blockedAppBundleIDs",
                blockedAppBundleIDs.filter { it != "com.briteto.p4bu" })
            .params("whitelistedAppBundleIDs", whitelistedAppBundleIDs)
            .asBidObservable(Response::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                LogUtils.info(
                    TAG, "doExecuteStrategy success " +
                            " user = " + user.name + ", " + user.cardNo + ",isIOS = " + user.isIOS + ",isSelected = " + user.isSelected +
                            ", from = " + from + ", result = " + result,
                )
            }, { error ->
                LogUtils.info(
                    TAG, "doExecuteStrategy fail " +
                            " user = " + user.name + ", " + user.cardNo + ",isIOS = " + user.isIOS + ",isSelected = " + user.isSelected +
                            ",err = " + error.javaClass.simpleName + ",msg = " + error.message
                )
            })
            .isDisposed

    }
}


/**
 * Parses the location JSON, falling back to an empty AppLocationTable when parsing gives null. It
 * must run on the main thread because it sets appLocation.value.
 */
fun UserDataMgr.checkLocationInfoBody(info: String, userModel: BindUserModel) {
    val locationInfoTable = GsonUtil.fromJson(info, AppLocationTable::class.java)
        ?: AppLocationTable()
    // A table without userId gets the bound model's deviceUserId.
    if (locationInfoTable.userId.isEmpty()) {
        locationInfoTable.userId = userModel.deviceUserId
    }
    appLocation.value = locationInfoTable
}
