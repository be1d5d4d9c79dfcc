package com.briteto.parent

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebSettings
import androidx.appcompat.app.AppCompatActivity
import com.briteto.parent.command.mainhub.MainHubCommandSender
import com.briteto.parent.command.mainhub.MainHubConnManager
import com.briteto.parent.command.model.CommandModel
import com.briteto.parent.log.devicestate.DeviceStateUtil
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UpdateStrategyMgr
import com.briteto.parent.login.manager.UserDataMgr
import com.briteto.parent.login.model.BindUserModel
import com.briteto.parent.me.viewmodel.SecuritySettingManager
import com.briteto.parent.product.BillingMgr
import com.briteto.parent.login.model.strategy.SettingItem
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.PreferenceHelper
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonLoadView
import com.drabelia.mkbase.view.PopupManager
import com.drabelia.mkwebview.CallbackHolder
import com.drabelia.mkwebview.MKWebViewActivity
import com.drabelia.mkwebview.ScanActivity
import com.drabelia.mkwebview.model.MKWebConfig
import com.drabelia.mkwebview.model.replaceUserParameter
import com.drabelia.mkwebview.utils.WebCacheUtil
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.d
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import requester.requestPermission
import java.io.File
import java.net.URLEncoder
import app.util.getAppString

/**
 * The app's side of the JS bridge, handed to every H5 page. The page calls each NativeBridge member as a
 * handler of the same name (MKWebViewFragment); the app's jobs behind them:
 * - getStoredValue("loginUser" | "userInfo" | "bindInfo" | "selectBindUser"): the model as JSON;
 * - registerListener(deviceUserId): selects that child, answers its model;
 * - sendMessage({Name, Parms}): command to the selected child, answered by [CommandResultCallback];
 * - callNative({Name, Parms, DeviceUserId}): policy update of a child, answered by [BindPolicyUpdateCallback];
 * - evaluateScript({DeviceUserId, ControlMode, SettingItems}): settings update, answered by [LoginResultCallback];
 * - openCamera(type): security check, answered by [SecurityCheckCallback];
 * - invokeWithCallback({productId, productType}): in-app purchase, answered by [GooglePayInAppCallback];
 * - callJsFunction({productIds, productType}): local prices, answered by [LocalPriceCallback];
 * - subscribeEvent("userInfo" | "bindInfo" | deviceUserId): refresh after a user, bind or child-config change.
 * Pages give their EventSink through notifyEvent and take it back through deliverEvent; the app's refreshes
 * reach them as onReceive({"name":..,"data":..}).
 */
class MKWebMgr private constructor() : CallbackHolder.NativeBridge {

    companion object {
        private const val TAG = "MKWebMgr"

        @JvmField
        val instance = MKWebMgr()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun getConfig() = instance

        @JvmStatic
        fun getDefaultConfig() = instance

        @JvmStatic
        fun getUrlParams() = instance

        @JvmStatic
        fun getWebConfig() = instance

        @JvmStatic
        fun a() = instance

        @JvmStatic
        fun appId() = instance
    }

    private val sinks = mutableListOf<CallbackHolder.EventSink>()

    /** Texts scanned for pages through startScan, by the key each page gave. */
    private val scans = HashMap<String, String>()

    /** Product id → (unit price, currency code), from the last local-price answer. */
    private val prices = HashMap<String, Pair<String, String>>()

    fun getPriceForProduct(productId: String): Pair<String, String>? = prices[productId]

    // ---- app → page ----
    private fun push(name: String, data: String?) {
        val event = GsonUtil.toJson(mapOf("name" to name, "data" to data))
        sinks.toList().forEach { it.onReceive(event) }
    }

    fun refreshUserInfo(json: String?) = push("refreshUserInfo", json)
    fun refreshBindInfo(json: String?) = push("refreshBindInfo", json)
    fun refreshStrategyInfo(deviceUserId: String?) = push("refreshStrategyInfo", deviceUserId)
    fun refreshApplyApp(deviceUserId: String?) = push("refreshApplyApp", deviceUserId)
    fun refreshDeviceStateInfo(json: String?) = push("refreshDeviceStateInfo", json)
    fun refreshIosMdmDeviceState(json: String?) = push("refreshIosMdmDeviceState", json)
    fun refreshOaid(oaid: String?) = push("refreshOaid", oaid)
    fun sendToWeb(json: String?) = push("sendToWeb", json)
    fun sendLoginData(json: String?) = push("sendLoginData", json)
    fun sendLoginInfo(json: String?) = push("sendLoginInfo", json)
    fun setLoginUser(json: String?) = push("setLoginUser", json)

    override fun notifyEvent(sink: CallbackHolder.EventSink, param: String) {
        if (!sinks.contains(sink)) sinks.add(sink)
    }

    override fun deliverEvent(sink: CallbackHolder.EventSink, key: String) {
        sinks.remove(sink)
    }

    // ---- user, bind and selected child ----
    override fun getStoredValue(key: String): String = when (key) {
        "loginUser" -> GsonUtil.toJson(LoginMgr.getInstance().getLoginUserModel())
        "userInfo" -> GsonUtil.toJson(LoginMgr.getInstance().getUserInfoModel())
        "bindInfo" -> GsonUtil.toJson(LoginMgr.getInstance().getBindInfoModel())
        "selectBindUser" -> GsonUtil.toJson(LoginMgr.getInstance().getSelectBindUser())
        else -> scans[key] ?: ""
    }

    private fun findBindUser(deviceUserId: String?): BindUserModel? =
        if (deviceUserId.isNullOrEmpty()) LoginMgr.getInstance().getSelectBindUser()
        else LoginMgr.getInstance().getBindInfoModel().deviceUserList.find { it.deviceUserId == deviceUserId }

    override fun registerListener(key: String, callback: d) {
        val model = LoginMgr.getInstance().getBindInfoModel().deviceUserList.find { it.deviceUserId == key }
        val activity = ActivityUtils.getTopActivity()
        if (model != null && activity != null) LoginMgr.getInstance().selectBindUser(model, activity)
        callback.onCallBack(GsonUtil.toJson(model))
    }

    // ---- commands and settings ----
    private fun commandOf(json: String): CommandModel {
        val map = GsonUtil.toMap(json)
        val parms = (map["Parms"] as? List<*>)?.map { it.toString() } ?: listOf()
        return CommandModel(map["Name"]?.toString() ?: "", parms)
    }

    override fun sendMessage(key: String, callback: d) {
        MainHubCommandSender.instance.sendCommand(
            LoginMgr.getInstance().getSelectBindUser(), commandOf(key), CommandResultCallback(callback)
        )
    }

    override fun callNative(key: String, callback: d) {
        val command = commandOf(key)
        val user = findBindUser(GsonUtil.toMap(key)["DeviceUserId"]?.toString())
        MainHubCommandSender.instance.sendCommand(
            user, command, BindPolicyUpdateCallback(callback, command.name, user, command.Parms.joinToString(","))
        )
    }

    override fun evaluateScript(key: String, callback: d) {
        val map = GsonUtil.toMap(key)
        val user = findBindUser(map["DeviceUserId"]?.toString())
        if (user == null) {
            LoginResultCallback(callback).onError(-1, getAppString(R.string.home_no_child_selected))
            return
        }
        val items = GsonUtil.jsonToList(GsonUtil.toJson(map["SettingItems"]), SettingItem::class.java)
        UpdateStrategyMgr.instance
            .updateSetting(user, map["ControlMode"]?.toString() ?: "", items, LoginResultCallback(callback))
    }

    override fun openCamera(activity: AppCompatActivity, param: String, callback: d) {
        SecuritySettingManager.getInstance().checkWhen(param, activity, SecurityCheckCallback(callback))
    }

    // ---- purchase and prices ----
    override fun invokeWithCallback(activity: Activity, key: String, callback: d) {
        val map = GsonUtil.toMap(key)
        val productId = map["productId"]?.toString() ?: ""
        val productType = map["productType"]?.toString() ?: "inapp"
        BillingMgr.getInstance().launchPurchase(
            activity, productId, productType, LoginMgr.getInstance().loginUserModel?.userId ?: "",
            GooglePayInAppCallback(productType, activity, callback, this, productId)
        )
    }

    override fun callJsFunction(activity: Activity, key: String, callback: d) {
        val map = GsonUtil.toMap(key)
        val ids = (map["productIds"] as? List<*>)?.map { it.toString() } ?: listOf()
        val answer = CallBackFunction { data ->
            savePrices(data)
            callback.onCallBack(data)
        }
        BillingMgr.getInstance()
            .queryProductDetails(activity, ids, map["productType"]?.toString() ?: "inapp", LocalPriceCallback(answer))
    }

    private fun savePrices(data: String?) {
        GsonUtil.json2List(data, Map::class.java).forEach {
            val item = it as? Map<*, *> ?: return@forEach
            val micros = item["offPriceAmountMicros"]?.toString()?.toDoubleOrNull() ?: return@forEach
            prices[item["ProductId"].toString()] = Pair((micros / 1000000).toString(), item["currencyCode"].toString())
        }
    }

    // ---- refresh after a change on the page ----
    override fun subscribeEvent(key: String, callback: d) {
        MainScope().launch {
            when (key) {
                "userInfo" -> onUserInfoChange()
                "bindInfo" -> refreshBindChange()
                else -> updateUserConfig(key)
            }
            callback.onCallBack("")
        }
    }

    // 绑定关系变化后依次刷新用户信息、绑定设备和设备列表
    suspend fun refreshBindChange() {
        // Steps run in order; the first exception skips the rest and is only logged.
        try {
            LoginMgr.getInstance().refreshUserInfo()
            LoginMgr.getInstance().refreshBindDevices(null)
            LoginMgr.getInstance().refreshDeviceList()
            DeviceStateUtil.refreshDeviceStates()
        } catch (e: Throwable) {
            LogUtils.error("MKWebMgr", "refreshbindDevices Throwable = $e")
        }
    }

    /**
     * Failures are only logged and never rethrown, so a failed refresh does not reach the caller.
     */
    internal suspend fun onUserInfoChange() {
        try {
            LoginMgr.getInstance().refreshUserInfo()
        } catch (e: Throwable) {
            LogUtils.instance.error("MKWebMgr", "refreshUserInfo Throwable = $e")
        }
    }

    internal suspend fun updateUserConfig(userId: String) {
        // Any exception from these steps is logged and swallowed. A throw part-way skips the remaining
        // checks.
        try {
            val bindInfoModel = LoginMgr.getInstance().getBindInfoModel()
            val deviceUserModel = bindInfoModel.deviceUserList.find {
                it.deviceUserId == userId
            } ?: return
            // The four data checks run before handleState, and each one is tagged with "h5" as its
            // source.
            UserDataMgr.getInstance().checkAppPoolDataUpdate(deviceUserModel,"h5")
            UserDataMgr.getInstance().checkStrategiesDataUpdate(deviceUserModel,"h5")
            UserDataMgr.getInstance().checkSettingsDataUpdate(deviceUserModel,"h5")
            UserDataMgr.getInstance().checkApplyApplicationDataUpdate(deviceUserModel,"h5")
            UserDataMgr.getInstance().handleState(deviceUserModel,"h5")
        } catch (e: Throwable) {
            LogUtils.instance.error("MKWebMgr", "updateUserConfig Throwable = $e")
        }
    }

    // ---- page helpers ----
    override fun log(param: String) = LogUtils.info(TAG, param)

    override fun buildUrl(param: String): String = param.replaceUserParameter()

    override fun parseUrl(url: String): String {
        val uri = Uri.parse(url)
        return GsonUtil.toJson(uri.queryParameterNames.associateWith { uri.getQueryParameter(it) })
    }

    override fun getAppVersion(): String = AppUtils.getAppVersionName()

    override fun getDeviceInfo(): String =
        GsonUtil.toJson(mapOf("BRAND" to Build.BRAND, "MODEL" to Build.MODEL, "Android" to Build.VERSION.RELEASE))

    override fun clearCache() {
        MainScope().launch { WebCacheUtil.clearWebViewCache() }
    }

    override fun getLocalPath(param: String, activity: Activity): String = File(activity.filesDir, param).absolutePath

    override fun loadResource(param: String, activity: Activity): String =
        runCatching { activity.assets.open(param).bufferedReader().use { it.readText() } }.getOrDefault("")

    override fun downloadFile(activity: Activity, param: String) {
        openView(activity, param)
    }

    override fun setTitle(param: String) = log("title $param")

    override fun showLoading(activity: Activity, param: String) {
        if (param.isEmpty()) CommonLoadView.dismissAll() else CommonLoadView.show(param)
    }

    override fun shareContent(activity: Activity, param: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, param)
        activity.startActivity(Intent.createChooser(send, null))
    }

    override fun openFilePicker(activity: Activity, param: String) {
        val pick = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
        activity.startActivity(pick.setType(param.ifEmpty { "*/*" }))
    }

    override fun encodeParams(param: String): String = URLEncoder.encode(param, "UTF-8")

    override fun requestPermission(activity: Activity, key: String, callback: d) {
        activity.requestPermission(false, { callback.onCallBack("1") }, { callback.onCallBack("0") }, key)
    }

    override fun getCurrentUrl(activity: Activity): String =
        GsonUtil.fromJson(activity.intent?.getStringExtra("config"), MKWebConfig::class.java)?.url ?: ""

    override fun showToast(activity: Activity, param: String) = ToastUtils.show(param)

    override fun showDialog(activity: Activity, param: String) {
        PopupManager.showSimple(activity, param, onConfirm = null)
    }

    override fun openPage(activity: Activity, param: String) = MKWebViewActivity.start(activity, param, this)

    override fun openLink(activity: Activity, param: String, callback: d) {
        callback.onCallBack(if (openView(activity, param)) "" else "failed")
    }

    private fun openView(activity: Activity, url: String): Boolean = try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        true
    } catch (e: Exception) {
        LogUtils.error(TAG, "open $url Exception = $e")
        false
    }

    override fun getCookie(key: String): String = CookieManager.getInstance().getCookie(key) ?: ""

    override fun removeCookie(key: String) {
        CookieManager.getInstance().setCookie(key, "")
    }

    override fun isOnline(): Boolean = MainHubConnManager.isConnected()

    override fun readSetting(key: String): String = PreferenceHelper.prefs.all[key]?.toString() ?: ""

    /** The scanned text is kept under [key] for getStoredValue, and the page is told through its sink. */
    override fun startScan(activity: Activity, key: String) {
        val host = activity as? androidx.fragment.app.FragmentActivity ?: return
        com.drabelia.mkbase.launcher.ActivityLauncher.init(host).launch(ScanActivity::class.java) { _, data ->
            scans[key] = data?.getStringExtra("SCAN_RESULT") ?: return@launch
            push(key, scans[key])
        }
    }

    override fun pickImage(activity: Activity, param: String, callback: d) {
        val host = activity as? androidx.fragment.app.FragmentActivity ?: return callback.onCallBack("")
        val pick = Intent(Intent.ACTION_PICK).setType("image/*")
        com.drabelia.mkbase.launcher.ActivityLauncher.init(host).startActivityForResult(pick) { code, data ->
            callback.onCallBack(if (code == Activity.RESULT_OK) data?.data?.toString() ?: "" else "")
        }
    }

    override fun getUserAgent(): String = WebSettings.getDefaultUserAgent(AppApplication.getContext())
}
