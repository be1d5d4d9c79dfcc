/*
 * Keeps the signed-in guardian's session state as JSON strings persisted through SpDelegate: the
 * login user, user info, bind info, the selected device user and the incomplete device list.
 * In-memory caches and LiveData mirrors sit beside these strings. Suspend refresh methods fetch
 * each part from the server and store it. On the main thread they then push the new JSON to
 * MKWebMgr and the value to LiveData, after which each user's data in UserDataMgr is checked. Gate
 * methods for login, need-bind, membership expiry and iOS MDM supervision read only the stored
 * state, return a Boolean and show a popup, toast or web page. One shared instance is reached
 * through InstanceHolder and the companion.
 */
package com.briteto.parent.login.manager

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.briteto.parent.ApiUrls
import com.briteto.parent.MKWebMgr
import com.briteto.parent.R
import com.briteto.parent.UmengHelper
import com.briteto.parent.command.mainhub.MainHubCommandSender
import com.briteto.parent.command.mainhub.MainHubConnManager
import com.briteto.parent.common.utils.DeviceInfo
import com.briteto.parent.common.utils.OaidUtils
import com.briteto.parent.hometabbar.HomeActivity
import com.briteto.parent.log.devicestate.DeviceStateUtil
import com.briteto.parent.log.uselog.DeviceLogUtil
import com.briteto.parent.log.uselog.DeviceUseType
import com.briteto.parent.log.uselog.LogEventInfoModel
import com.briteto.parent.log.uselog.UseLogUtil
import com.briteto.parent.login.LoginActivity
import com.briteto.parent.login.model.BindInfoModel
import com.briteto.parent.login.model.BindUserModel
import com.briteto.parent.login.model.CardNoDataModel
import com.briteto.parent.login.model.DeviceListModel
import com.briteto.parent.login.model.LoginUserModel
import com.briteto.parent.login.model.UserInfoModel
import com.briteto.parent.login.model.VipInfoModel
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.briteto.parent.me.viewmodel.SecuritySettingManager
import com.briteto.parent.push.PushCommandManager
import com.briteto.parent.update.VersionUpdateHelper
import com.lxj.xpopup.core.BasePopupView
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.SpDelegate
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.PopupManager
import com.drabelia.mkwebview.MKWebViewActivity
import app.http.RxRequests
import app.util.getAppString
import rxhttp.toAwait
import rxhttp.tryAwait
import app.util.describeError

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginMgr {

    /**
     * The holder's instance is created when InstanceHolder is first touched, which the companion's
     * instance property does, so every caller shares one LoginMgr.
     */
    object InstanceHolder {
        val instance = LoginMgr()
    }

    companion object {
        @get:JvmName("instanceValue") val instance: LoginMgr = InstanceHolder.instance

        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * Stored JSON of the login user; the cached loginUserModel below is decoded from it lazily.
     */
    var loginUserModelString: String by SpDelegate("loginUserModelString", "")
    /**
     * The JVM names are changed because the default accessors, getLoginUserModel and
     * setLoginUserModel, would clash with the explicit functions of those names. The getter
     * decodes the stored string once and caches it in the field. The setter updates both the field
     * and the stored string, so the two stay in step.
     */
    @get:JvmName("loginUser") @set:JvmName("loginUser")
    var loginUserModel: LoginUserModel? = null
        get() = field ?: GsonUtil.fromJson(loginUserModelString, LoginUserModel::class.java).also { field = it }
        set(value) { field = value; loginUserModelString = GsonUtil.toJson(value) }

    var userInfoModelString: String by SpDelegate("userInfoModelString", "")
    @get:JvmName("userInfo") @set:JvmName("userInfo")
    var userInfoModel: UserInfoModel? = null
        get() = field ?: GsonUtil.fromJson(userInfoModelString, UserInfoModel::class.java).also { field = it }
        set(value) { field = value; userInfoModelString = GsonUtil.toJson(value) }
    /**
     * Must stay below userInfoModelString, because delegates and initializers run in declaration
     * order and getUserInfoModel reads that delegate while this LiveData is built.
     * setUserInfoModel does not update it; refreshUserInfo sets its value separately.
     */
    @get:JvmName("userInfoLive")
    val userInfoLiveData = MutableLiveData<UserInfoModel?>(getUserInfoModel())

    /**
     * Through the caching getter, the stored string is decoded only when nothing is cached. If
     * decoding gives null, null is cached and the next call decodes again.
     */
    fun getUserInfoModel(): UserInfoModel? {
        if (userInfoModel == null) {
            userInfoModel =
                GsonUtil.fromJson(userInfoModelString, UserInfoModel::class.java)
        }
        return userInfoModel
    }

    /**
     * Called by logout with an empty UserInfoModel, and by refreshUserInfo with the server's data,
     * which may be null.
     */
    fun setUserInfoModel(model: UserInfoModel?) {
        userInfoModel = model
        userInfoModelString = GsonUtil.toJson(model)
    }

    fun getUserInfoLiveData(): MutableLiveData<UserInfoModel?> {
        return userInfoLiveData
    }

    var bindInfoModelString: String by SpDelegate("bindInfoModelString", "")

    /**
     * Built from the stored bind info at construction, so it must stay below bindInfoModelString;
     * afterwards only saveBindInfo updates it.
     */
    @get:JvmName("bindInfoLive")
    val bindInfoLiveData = MutableLiveData<BindInfoModel>(getBindInfoModel())


    /**
     * Id of the device user treated as selected. refreshBindDevices and selectBindUser keep it in
     * step with each BindUserModel.isSelected flag, and it is empty when no user is bound.
     */
    var selectBindUserId: String by SpDelegate("selectBindUserId", "")
    val selectBindUserId2: String get() = selectBindUserId

    var unCompletedeviceListString: String by SpDelegate("unCompletedeviceListString", "")
    /**
     * Starts from the stored list and is later set by the unCompletedeviceList setter; it relies
     * on unCompletedeviceListString being declared above it.
     */
    @get:JvmName("unCompletedDeviceListLive")
    val unCompletedDeviceListLiveData = MutableLiveData<List<DeviceListModel>>(unCompletedeviceList)


    /**
     * These hold the last popup each gate showed as weak references, so this long-lived singleton
     * does not keep a popup, or its activity, from being collected. A cleared reference just means
     * nothing is handed on before the next popup.
     */
    private var vipPopupRef: WeakReference<BasePopupView>? = null
    private var bindPopupRef: WeakReference<BasePopupView>? = null
    private var iosMdmPopupRef: WeakReference<BasePopupView>? = null

    /**
     * The default passed to SpDelegate is the clock time when LoginMgr is constructed, not the
     * time of each read.
     */
    var apiUnixTime: Long by SpDelegate(
        "apiunixtime",
        System.currentTimeMillis()
    )


    /**
     * Renamed on the JVM to avoid a clash with getBindInfoModel. Each read decodes the stored
     * string afresh, so changes to the returned object are lost unless passed to saveBindInfo.
     */
    @get:JvmName("bindInfo")
    val bindInfoModel: BindInfoModel get() = getBindInfoModel()

    /**
     * There is no cache here: every call parses bindInfoModelString. When GsonUtil gives null, an
     * empty BindInfoModel is returned, so callers never see null.
     */
    fun getBindInfoModel(): BindInfoModel {
        return GsonUtil.fromJson(bindInfoModelString, BindInfoModel::class.java)
            ?: BindInfoModel()
    }

    fun getBindInfoLiveData(): MutableLiveData<BindInfoModel> {
        return bindInfoLiveData
    }


    /**
     * The property setter already stores the JSON, so Java and Kotlin callers get the same effect
     * whichever way they set the model.
     */
    fun setLoginUserModel(model: LoginUserModel?) {
        loginUserModel = model
        loginUserModelString = GsonUtil.toJson(loginUserModel)
    }

    fun getLoginUserModel(): LoginUserModel? {
        if (loginUserModel == null) {
            this.loginUserModel =
                GsonUtil.fromJson(loginUserModelString, LoginUserModel::class.java)
        }
        return this.loginUserModel
    }


    /**
     * Each read parses the stored JSON into a new list. The setter may run off the main thread, as
     * it does in refreshDeviceList, so it stores the string at once. It then sets the LiveData
     * value from a main-thread coroutine, because LiveData.setValue must run on the main thread.
     * Observers therefore see the change slightly after the stored string changes.
     */
    var unCompletedeviceList: List<DeviceListModel>
        get() = GsonUtil.fromJsonList(unCompletedeviceListString, DeviceListModel::class.java)
        set(value) {
            unCompletedeviceListString = GsonUtil.toJson(value)
            MainScope().launch(Dispatchers.Main) {
                getUnCompletedDeviceListLiveData().value = value
            }
        }

    fun getUnCompletedDeviceListLiveData(): MutableLiveData<List<DeviceListModel>> {
        return unCompletedDeviceListLiveData
    }


    @get:JvmName("selectBindUserOrNull")
    val selectBindUser: BindUserModel? get() = getSelectBindUser()

    /**
     * Reads a fresh copy of the stored bind info and returns the first user flagged isSelected, or
     * null when none is flagged or the list is empty.
     */
    fun getSelectBindUser(): BindUserModel? {
        return getBindInfoModel().deviceUserList.firstOrNull { it.isSelected }
    }

    /**
     * Sets LiveData.value directly, so this must be called on the main thread; logout and
     * refreshBindDevices switch to Dispatchers.Main before calling it.
     */
    fun saveBindInfo(value: BindInfoModel) {
        bindInfoModelString = GsonUtil.toJson(value)
        bindInfoLiveData.value = value
    }

    /**
     * Opens the bind page without the web view's navigation bar; checkNeedBind calls it directly
     * or from its popup.
     */
    fun openBindWebPage(activity: Activity) {
        MKWebViewActivity.start(
            activity,
            ApiUrls.newBindUrl,
            MKWebMgr.getInstance()
        ) {
            it.showNav = false
        }
    }

    /**
     * Same pattern as openBindWebPage, for the page checkIosMdmSupervised sends iOS users to.
     */
    fun openIosMdmWebPage(activity: Activity) {
        MKWebViewActivity.start(
            activity,
            ApiUrls.unConnectorUrl,
            MKWebMgr.getInstance()
        ) {
            it.showNav = false
        }
    }

    fun openLoginPage(context: Context) {
        LoginActivity.start(context)
    }

    /**
     * Returns false only when the stored user info reports an expiry code of exactly 0; missing
     * user info (a null code) or any other code returns true. The popup appears only when show is
     * true and a device user is selected. The text follows the code: 3 picks the card-VIP text, 1
     * the VIP text, and anything else, null included, the SVIP text. For example, code 1 with a
     * selected user returns true and shows the VIP-expired text. Its button calls
     * HomeActivity.setNeedRefreshVip(true) and opens the VIP card page.
     */
    fun checkVipExpired(activity: Activity, show: Boolean = true): Boolean {
        val userInfo: UserInfoModel? = getUserInfoModel()
        val isExpiry = userInfo?.isExpiry()
        if (isExpiry != null && isExpiry == 0) {
            return false
        }

        if (show && getSelectBindUser() != null) {
            // An earlier popup still held through vipPopupRef is handed to n() before the new one
            // is shown; checkSvipExpired shares this reference.
            val oldPopupView = vipPopupRef?.get()
            if (oldPopupView != null) {
                oldPopupView.n()
            }
            val popupView = PopupManager.showDismissable(
                activity,
                when (isExpiry) {
                    3 -> getAppString(R.string.home_you_cardvip_expired)
                    1 -> getAppString(R.string.home_you_vip_expired)
                    else -> getAppString(R.string.home_you_svip_expired)
                },
                "",
                getAppString(R.string.home_vip_subscribe_now),
                true
            ) {
                HomeActivity.setNeedRefreshVip(true)
                MKWebViewActivity.start(
                    activity,
                    ApiUrls.vipCardUrl,
                    MKWebMgr.getInstance()
                ) {
                    it.showNav = false
                }

            }
            vipPopupRef = WeakReference(popupView)
        }

        return true
    }


    /**
     * Runs the same checks and popup as checkVipExpired with the result reversed. It returns true
     * when the expiry code is exactly 0, and false otherwise, including when no user info is
     * stored.
     */
    fun checkSvipExpired(activity: Activity, show: Boolean = true): Boolean {
        val isExpiry = getUserInfoModel()?.isExpiry()
        if (isExpiry != null && isExpiry == 0) {
            return true
        }

        if (show && getSelectBindUser() != null) {
            val oldPopupView = vipPopupRef?.get()
            if (oldPopupView != null) {
                oldPopupView.n()
            }
            val popupView = PopupManager.showDismissable(
                activity,
                when (isExpiry) {
                    3 -> getAppString(R.string.home_you_cardvip_expired)
                    1 -> getAppString(R.string.home_you_vip_expired)
                    else -> getAppString(R.string.home_you_svip_expired)
                },
                "",
                getAppString(R.string.home_vip_subscribe_now),
                true
            ) {
                HomeActivity.setNeedRefreshVip(true)
                MKWebViewActivity.start(
                    activity,
                    ApiUrls.vipCardUrl,
                    MKWebMgr.getInstance()
                ) {
                    it.showNav = false
                }

            }
            vipPopupRef = WeakReference(popupView)
        }

        return false
    }

    /**
     * Returns true when the stored bind info has a userId but no device users. With openWebPage
     * the bind page opens at once; otherwise a confirm popup offers it, and cancelling does
     * nothing. False means at least one device user is bound or no userId is stored.
     */
    fun checkNeedBind(activity: Activity, openWebPage: Boolean = false): Boolean {
        if (getBindInfoModel().userId.isNotEmpty() && getBindInfoModel().deviceUserList.isEmpty()) {
            if (openWebPage) {
                openBindWebPage(activity)
            } else {
                val oldPopupView = bindPopupRef?.get()
                if (oldPopupView != null) {
                    oldPopupView.n()
                }
                val popupView = PopupManager.showFull(
                    activity,
                    getAppString(R.string.need_bind_tip),
                    "",
                    getAppString(R.string.need_bind_tip_confirm),
                    getAppString(R.string.need_bind_tip_cancel),
                    onConfirm = {
                        openBindWebPage(activity)
                    },
                    onCancel = {
                    }

                )
                bindPopupRef = WeakReference(popupView)
            }
            return true
        }
        return false
    }

    /** Forms the tabs call: the need-bind gate, and the membership gates by their other names. */
    /** True (and the login page opens) when no user is signed in; else the need-bind gate. */
    fun checkLogin(activity: Activity): Boolean {
        // Any state other than a login model whose isLoginUser() is true, including no stored
        // model, opens the login page and returns true.
        if (getLoginUserModel()?.isLoginUser() != true) {
            openLoginPage(activity)
            return true
        }
        return checkNeedBind(activity)
    }

    fun checkLoggedIn(activity: Activity): Boolean = checkLogin(activity)

    fun checkNeedLogin(activity: Activity): Boolean = checkLogin(activity)

    fun checkVipReminder(activity: Activity): Boolean = checkVipExpired(activity)

    /**
     * Returns checkSvipExpired's result, so it is true when the expiry code is 0. checkVipReminder
     * and checkSubscriptionExpired, in contrast, return true when expired.
     */
    fun checkBindUserSelected(activity: Activity): Boolean = checkSvipExpired(activity)

    fun checkSubscriptionExpired(activity: Activity): Boolean = checkVipExpired(activity)

    fun getSelectUserId(): String = selectBindUserId

    val loginUser: LoginUserModel? get() = getLoginUserModel()

    /**
     * For a signed-in user, it first resets the update-check time and the start-up security check
     * flag. It then logs a login event, opens HomeActivity and finishes the given activity,
     * refreshes OssHelper and restarts the main hub connection. Any throw in those steps is only
     * logged. loginSuccess is then started on an IO coroutine in every case, even when isLoginUser
     * is false.
     */
    fun onLoginSuccess(
        isLoginUser: Boolean,
        from: String,
        activity: Activity?
    ) {
        try {
            if (isLoginUser) {
                VersionUpdateHelper.getInstance().cleanCheckTime()
                //设置登录之后再次获取root或后台检测通过状态
                SecuritySettingManager.getInstance().setAppStartCheckSuccess(false)
                UmengHelper.logEvent("login", LogEventInfoModel())
                // With a null activity, no use log is saved and no HomeActivity is started; the
                // remaining steps still run.
                if (activity != null)
                {
                    recordLoginAndFinish(from,activity)
                }
                OssHelper.refresh()
                MainHubConnManager.getInstance().setStopped(false)
                MainHubConnManager.getInstance().reconnect(
                    1000,
                    "用户登录之后",false
                )

            }
        } catch (e: Throwable) {
            LogUtils.error("LoginMgr", "loginSuccess login Throwable = ${describeError(e)}")
        }
        MainScope().launch(Dispatchers.IO) {
            LogUtils.info("LoginMgr", "loginSuccess from = $from")
            loginSuccess(isLoginUser, from, activity)
        }
    }

    /**
     * Runs on the main thread because saveBindInfo sets LiveData.value. It saves an empty
     * BindInfoModel and an empty UserInfoModel, then passes on to the two-argument logout with the
     * given activity or the top activity. When neither exists, the coroutine returns after
     * clearing and that overload is not called.
     */
    fun logout(isLogin: Boolean, from: String, activity: Activity?) {
        MainScope().launch(Dispatchers.Main) {
            LogUtils.info("LoginMgr", "logout from = $from")
            val userInfo = UserInfoModel()
            val bindInfo = BindInfoModel()
            saveBindInfo(bindInfo)
            setUserInfoModel(userInfo)
            logout(from, activity ?: ActivityUtils.getTopActivity() ?: return@launch)
        }

    }

    /**
     * Points UserDataMgr's LiveData at the newly selected user. Device, iOS MDM and location state
     * are reloaded through UserDataMgr's load functions, and both device-user LiveData take
     * selectBindUserId. These values are set directly, so the call must come from the main thread.
     * The selected user's state handling and the VIP expiry reminder then run on an IO coroutine.
     */
    fun reSetSelectUser(
        activity: Activity
    ) {
        UserDataMgr.getInstance().deviceState.value =
            UserDataMgr.getInstance().loadDeviceState()
        UserDataMgr.getInstance().iosMdmDeviceState.value =
            UserDataMgr.getInstance().loadIosMdmDeviceState()
        UserDataMgr.getInstance().appLocation.value =
            UserDataMgr.getInstance().loadAppLocation()
        UserDataMgr.getInstance().getDeviceUserId2().value = selectBindUserId
        UserDataMgr.getInstance().getDeviceUserLive().value = selectBindUserId
        UserDataMgr.getInstance().getSelectedUserId().value = "1"
        MainScope().launch(Dispatchers.IO) {
            VersionUpdateHelper.getInstance().cleanCheckTime()
            val user = getSelectBindUser()
            if (user != null) {
                UserDataMgr.getInstance().handleState(user, "select")
            }
            UserDataMgr.getInstance().refreshVipExpirationReminder(activity, true)
        }
    }



    suspend fun refreshDeviceList() {
        LogUtils.info("LoginMgr", "refreshDeviceList begin")
        // A failed request throws out of await() before the stored list is touched, so the
        // previous list stays.
        val response =
            RxRequests.newRequest("/api/guards/device-list")
                .l("token", getLoginUserModel()?.token.orEmpty())
                .add("guardUserId", getLoginUserModel()?.userId.orEmpty())
                .toAwait<Response<List<DeviceListModel>>>().await()

        // For devices given as (isUse, isAuthComplete) pairs (true, false), (true, true) and
        // (false, false), only the first remains; null data stores an empty list.
        unCompletedeviceList = response.data?.filter {
            // 只返回 isUse 为 true 并且 state 为 未完成的数据
            it.isUse && !it.isAuthComplete
        } ?: listOf()

        LogUtils.info("LoginMgr", "refreshDeviceList end")
    }

    /**
     * Without a signed-in login model, it calls logout with the need-login text and the top
     * activity, then stops. Otherwise it fetches the user info, stamps it with the local arrival
     * time and stores it; null data stores null. It then downloads the app config and, when
     * downloadAppConfig returns true, updates the user app config, followed by push binding. On
     * the main thread the web layer gets the new JSON and the LiveData gets the new value.
     * Unreported orders are fetched last. A failed user-info request throws out of await() and
     * skips everything after it.
     */
    suspend fun refreshUserInfo() {
        LogUtils.info("LoginMgr", "refreshUserInfo begin")
        if (getLoginUserModel() == null || getLoginUserModel()?.isLoginUser() != true) {
            instance.logout(true, getAppString(R.string.need_login), ActivityUtils.getTopActivity())
            LogUtils.info("LoginMgr", "user notlogin logout")
            return
        }
        val userInfoResp =
            RxRequests.newRequest("/api/guards/user-info")
                .l("token", getLoginUserModel()?.token.orEmpty())
                .add("guardUserId", getLoginUserModel()?.userId.orEmpty())
                .toAwait<Response<UserInfoModel>>().await()
        userInfoResp.data?.apply {
            localUpdateTimeMillis = System.currentTimeMillis()
        }
        setUserInfoModel(userInfoResp.data)
        if (getUserInfoModel() != null) {
            val appConfig = AppSettingMgr.instance
            if (appConfig.downloadAppConfig()) {
                AppSettingMgr.instance.updateUserAppConfigModel(null)
            }

        }
        PushCommandManager.devicePushBind(true)
        withContext(Dispatchers.Main) {
            MKWebMgr.getInstance()
                .refreshUserInfo(userInfoModelString)
            getUserInfoLiveData().value = getUserInfoModel()
        }

        LogUtils.info("LoginMgr", "refreshUserInfo end")
        refreshUserVipInfo()
    }

    /**
     * Uses tryAwait, so a failed request gives null and nothing happens, with no throw into
     * refreshUserInfo. For a non-empty list, device state is refreshed once. Then one purchase
     * event is logged per order, in CNY, with the order's amount as a Double and its contentId as
     * the transaction id.
     */
    private suspend fun refreshUserVipInfo() {
        val vipRequestResponse = RxRequests.newRequest("/api/guards/unreported-order")
            .l("token", getLoginUserModel()?.token ?: "")
            .add("guardUserId", getLoginUserModel()?.userId ?: "")
            .toAwait<Response<List<VipInfoModel>>>().tryAwait()
        vipRequestResponse?.data?.let {
            if (it.isNotEmpty()) {
                DeviceStateUtil.refreshDeviceState()
                for (item in it) {
                    val logEventInfoModel = LogEventInfoModel()
                    logEventInfoModel.currency = "CNY"
                    logEventInfoModel.currencyAmount = item.currencyAmount.toDouble()
                    logEventInfoModel.transaction_id = item.contentId
                    UmengHelper.logEvent(
                        "purchase",
                        logEventInfoModel
                    )
                }
            }
        }
    }

    /**
     * Only the first request uses await(), so its failure throws before anything changes; the
     * per-user card-number requests use tryAwait and fall back instead. After saving on the main
     * thread, it requests the hub groups and checks each bound user's data in UserDataMgr. Menu
     * configs are then downloaded and device logs uploaded.
     */
    suspend fun refreshBindDevices(activity: Activity?) {

        LogUtils.info("LoginMgr", "refreshbindDevices begin")

        val bindResponse = RxRequests.newRequest("/api/guards/guard-bind-devices")
            .l("token", getLoginUserModel()?.token.orEmpty())
            .add("guardUserId", getLoginUserModel()?.userId.orEmpty())
            .toAwait<Response<BindInfoModel>>().await()


        val bindInfo = bindResponse.data ?: BindInfoModel()

        // Kept so that, after saving, reSetSelectUser runs only when the selection really changed.
        val oldselectBindUserId = selectBindUserId

        // Rule one: if the current selection is not in the new list, the first user is chosen, or
        // an empty id when the list is empty. Rule two, applied after it: when the new list is
        // longer than the stored one, the last user is chosen instead. Say the stored list is [A,
        // B] with B selected. A new list [A, B, C] keeps B under rule one, then rule two picks C.
        // A new list [A] replaces B with A and keeps A, since 1 is not more than 2.
        if (bindInfo.deviceUserList.all { it.deviceUserId != selectBindUserId }) {
            selectBindUserId = bindInfo.deviceUserList.firstOrNull()?.deviceUserId ?: ""
        }

        val oldBindInfo = getBindInfoModel()
        if (bindInfo.deviceUserList.size > oldBindInfo.deviceUserList.size) {
            selectBindUserId = bindInfo.deviceUserList.lastOrNull()?.deviceUserId ?: ""
        }

        // Users are processed one at a time, with one card-number request each. Card data comes
        // from the response, else from the user with the same deviceUserId in the old stored bind
        // info, else an empty CardNoDataModel. A failed request therefore keeps the last known
        // data.
        for (bindUser in bindInfo.deviceUserList) {
            bindUser.isSelected = (bindUser.deviceUserId == selectBindUserId)

            val cardNoEntryResponse = RxRequests.newRequest("/api/devices/cardno")
                .l("token", getLoginUserModel()?.token.orEmpty())
                .add("channel", bindUser.channel)
                .add("cardNo", bindUser.cardNo)
                .add("deviceId", bindUser.deviceId)
                .toAwait<Response<CardNoDataModel>>().tryAwait()

            val cardNoData = cardNoEntryResponse?.data ?: oldBindInfo.deviceUserList.find {
                it.deviceUserId == bindUser.deviceUserId
            }?.cardNoData ?: CardNoDataModel()
            bindUser.cardNoData = cardNoData
        }

        // This runs only on the change from no bound users to at least one. It logs an add_to_cart
        // event, whose amount and currency depend on isCNCountry, and refreshes device state.
        if (bindInfo.deviceUserList.isNotEmpty() && oldBindInfo.deviceUserList.isEmpty()) {
            val logEventInfoModel = LogEventInfoModel()
            if (AppSettingMgr.instance.isCNCountry()) {
                logEventInfoModel.currencyAmount = 50.00
                logEventInfoModel.currency = "CNY"
            } else {
                logEventInfoModel.currencyAmount = 9.99
                logEventInfoModel.currency = "USD"
            }
            UmengHelper.logEvent("add_to_cart", logEventInfoModel)

            DeviceStateUtil.refreshDeviceState()
        }

        // saveBindInfo sets LiveData.value and reSetSelectUser sets several LiveData, so both run
        // here on the main thread. With no activity passed and no top activity, the new selection
        // is stored but reSetSelectUser is skipped.
        withContext(Dispatchers.Main) {
            saveBindInfo(bindInfo)
            MKWebMgr.getInstance()
                .refreshBindInfo(bindInfoModelString)
            if (oldselectBindUserId != selectBindUserId) {
                (activity ?: ActivityUtils.getTopActivity())?.let { reSetSelectUser(it) }
            }
        }
        MainHubCommandSender.getInstance().requestHubGroups()
        var bindUserModel: BindUserModel
        // Iterates the bind info just saved. Each user's checks sit in their own try, so a throw
        // is logged and the loop moves on to the next user.
        for (bindUser in getBindInfoModel().deviceUserList) {
            try {
                bindUserModel = bindUser
                UserDataMgr.getInstance().checkDeviceStateDataUpdate(bindUser, "login")
                UserDataMgr.getInstance().checkIOSMDMDeviceStateDataUpdate(bindUser, "login")
                UserDataMgr.getInstance().checkLocationInfo(bindUser,"login")
                UserDataMgr.getInstance().checkAppPoolDataUpdate(bindUserModel,"login")
                UserDataMgr.getInstance().checkStrategiesDataUpdate(bindUserModel,"login")
                UserDataMgr.getInstance().checkSettingsDataUpdate(bindUserModel,"login")
                UserDataMgr.getInstance().checkApplyApplicationDataUpdate(bindUserModel,"login")
                UserDataMgr.getInstance().checkUserAppDataUpdate(bindUserModel,"login")
                UserDataMgr.getInstance().handleState(bindUserModel,"login")
                LogUtils.info("LoginMgr","登录 下载用户策略 ${bindUser.name},${bindUser.userName} 完成")
            } catch (t: Throwable) {
                LogUtils.info("LoginMgr","登录 下载用户策略 ${bindUser.name},${bindUser.userName} Throwable = ${t}")
            }
        }
        UserDataMgr.getInstance().downloadMenuConfigList()
        LogUtils.info("LoginMgr", "refreshbindDevices end")

        DeviceLogUtil.uploadLogs()

    }

    /**
     * Does nothing when the given user's deviceUserId is not in the stored list. Otherwise it
     * stores the new id, flags only that user as selected, saves, and sends the JSON to the web
     * layer. UserDataMgr is reset only when the id changed. saveBindInfo sets LiveData.value, so
     * this must run on the main thread.
     */
    fun selectBindUser(selectModel: BindUserModel, activity: Activity) {
        val bindInfo = getBindInfoModel()

        bindInfo.deviceUserList.find { it -> it.deviceUserId == selectModel.deviceUserId }
            ?: return

        val oldUserId = selectBindUserId
        selectBindUserId = selectModel.deviceUserId

        for (bindInfoModel in bindInfo.deviceUserList) {
            bindInfoModel.isSelected = bindInfoModel.deviceUserId == selectModel.deviceUserId
        }

        saveBindInfo(bindInfo)


        MKWebMgr.getInstance().refreshBindInfo(bindInfoModelString)

        if (oldUserId != selectBindUserId) {
            reSetSelectUser(activity)
        }
    }

    /**
     * Applies only to a selected iOS device user; otherwise it returns false. An isSupervised
     * value other than the string "true", null included, returns true. Unlike the other gates,
     * show set to true opens the MDM page directly, while false shows a confirm popup offering it.
     * A supervised device whose control value is not the string "2" shows a toast and returns
     * true. Only a supervised device with control "2" returns false.
     */
    fun checkIosMdmSupervised(activity: Activity, show: Boolean = true): Boolean {
        val selectBindUserModel = instance.getSelectBindUser()
        if (selectBindUserModel == null || !selectBindUserModel.isIOS) {
            return false
        }

        if (UserDataMgr.getInstance()
                .loadIosMdmDeviceState()?.isSupervised != "true"
        ) {
            if (show) {
                openIosMdmWebPage(activity)
            } else {
                val oldPopupView = iosMdmPopupRef?.get()
                if (oldPopupView != null) {
                    oldPopupView.n()
                }
                val popup = PopupManager.showFull(
                    activity,
                    getAppString(R.string.need_iosmdm_supervised),
                    "",
                    getAppString(R.string.need_iosmdm_supervised_confirm),
                    getAppString(R.string.word_cancel),
                    onConfirm = {
                        openIosMdmWebPage(activity)
                    },
                    onCancel = {}
                )
                iosMdmPopupRef = WeakReference(popup)
            }
            return true
        } else if (UserDataMgr.getInstance()
                .loadIosMdmDeviceState()?.control != "2"
        ) {
            ToastUtils.show(getAppString(R.string.need_iosmdm_control))
            return true
        }
        return false
    }

    // 记录下登入结果，并结束Activity
    private fun recordLoginAndFinish(fromwhere: String, activity: Activity) {
        // Saves a login use-log entry carrying the device's market name, device id and the current
        // user app config string. It then opens HomeActivity and finishes the login activity,
        // removing it from the back stack.
        LogUtils.debug("LoginMgr", "login from = $fromwhere")
        // 登录成功，记录操作日志
        UseLogUtil.saveUseLog(DeviceUseType.Login,
            "TA在设备" + DeviceInfo.getManufacturerMarketName() + "," +
                    DeviceInfo.getDeviceId() + "上登录", AppSettingMgr.instance.getUserAppConfigModelString())
        HomeActivity.start(activity)
        activity.finish()
    }


    /**
     * Overseas sign-in (OverseasLoginFragment.login): 0 mail address + mail code, 1 mail address + password,
     * 2 a third-party account (Google, Facebook, Twitter), 3 a mail address verified by e-mail link, 4 the
     * third-party account again with the mail address and code the server asked for (code 525). A refused
     * sign-in throws with the server's code and message.
     */
    suspend fun requestLogin(
        loginType: Int,
        account: String,
        thirdPartyType: String,
        thirdPartyId: String,
        thirdPartyMail: String,
        displayName: String,
        photoUrl: String,
        email: String,
        emailCode: String,
        password: String = ""
    ): LoginUserModel? {
        // Only 0 and 1 have their own endpoints. Every other value, including 2, 3, 4 or any
        // unknown number, goes to the third-party endpoint with all third-party and mail fields.
        val request = when (loginType) {
            0 -> RxRequests.post("/api/guards/signin-sms-new")
                .add("UserName", account)
                .add("Captcha", emailCode)
            1 -> RxRequests.post("/api/guards/signin")
                .add("UserName", account)
                .add("Password", password)
            else -> RxRequests.post("/api/guards-overseas/third-party-signin")
                .add("UserName", account)
                .add("ThirdPartyType", thirdPartyType)
                .add("ThirdPartyId", thirdPartyId)
                .add("ThirdPartyMail", thirdPartyMail)
                .add("DisplayName", displayName)
                .add("PhotoUrl", photoUrl)
                .add("MailAddress", email)
                .add("Captcha", emailCode)
        }
        // Every request gets the device model, brand, OAID and serial fields before sending. The
        // returned value is the response's data field, which may be null even when await() returns
        // normally.
        return request
            .add("Model", DeviceInfo.getDeviceModel())
            .add("Brand", DeviceInfo.getBrand())
            .add("OAID", OaidUtils.OAIDPreference)
            .add("SN", DeviceInfo.getDeviceId())
            .toAwait<Response<LoginUserModel>>().await().data
    }

    /**
     * Starts the UserDataMgr check on an IO coroutine and returns at once; the caller gets no
     * result or error back.
     */
    fun checkStrategyDataVersion() {
        MainScope().launch(Dispatchers.IO) {
            UserDataMgr.getInstance().checkStrategyDataVersion()
        }
    }

}
