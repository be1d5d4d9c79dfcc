/*
 * The application class that starts the app's services in a fixed order when the process starts
 * and then follows foreground and background changes. onCreate first stores the instance in the
 * companion's context, which every static accessor returns. It then gives AppBootstrap and
 * CallbackHolder callback objects whose getters read the current sign-in, settings and dashboard
 * state on each call. Most third-party SDKs start only once the agreement is checked: in onCreate
 * if it already is, or later through onAgreementAccepted. A process-wide lifecycle observer runs
 * security checks, the hub connection and location updates each time the whole app returns to the
 * foreground.
 */
package com.briteto.parent

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import app.http.RxHttpManager
import app.util.getAppString
import bootstrap.AppBootstrap
import cn.jiguang.api.utils.JCollectionAuth
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.briteto.parent.androidusb.UsbReceiver
import com.briteto.parent.common.utils.DeviceInfo
import com.briteto.parent.common.utils.OaidUtils
import com.briteto.parent.dashboard.viewmodel.DashboardMgr
import com.briteto.parent.hometabbar.HomeActivity
import com.briteto.parent.command.mainhub.MainHubConnManager
import com.briteto.parent.log.devicestate.DeviceStateUtil
import com.briteto.parent.log.uselog.DeviceLogUtil
import com.briteto.parent.log.uselog.DeviceUseType
import com.briteto.parent.log.uselog.LogEventInfoModel
import com.briteto.parent.log.uselog.UseLogUtil
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UserDataMgr
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.briteto.parent.me.viewmodel.SecuritySettingManager
import com.briteto.parent.permission.AgreementSummaryActivity
import com.briteto.parent.push.PushCommandManager
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkwebview.CallbackHolder
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yqjc.common.Yqjclib
import sdk.SdkInitializer
import java.util.Locale
import kotlinx.coroutines.g0_2
import kotlinx.coroutines.h_2
import kotlinx.coroutines.q0_2
import location.LocationMgr

class AppApplication: MultiDexApplication(), Application.ActivityLifecycleCallbacks {

    /**
     * Given to AppsFlyer init in both start paths (onCreate and onAgreementAccepted); every
     * callback only writes to the log.
     */
    internal var conversionListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
        /* Logs every key and value of the attribution data. */
        override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>) {
            // A key whose value is null is logged as "null".
            for (attrName in conversionData.keys)
                LogUtils.instance.debug( "AppsFlyer", "$attrName: ${conversionData[attrName]}")
        }

        override fun onConversionDataFail(errorMessage: String) {
            LogUtils.instance.error( "AppsFlyer", "Error fetching conversion data: $errorMessage")
        }

        // Deep-link attribution data is ignored.
        override fun onAppOpenAttribution(attributionData: MutableMap<String, String>) {
        }

        override fun onAttributionFailure(errorMessage: String) {
            LogUtils.instance.error( "AppsFlyer", "Error on attribution: $errorMessage")
        }
    }

    /**
     * Order matters: context is set first because the companion accessors return it and throw
     * until it is set. Yqjclib is initialised before AppBootstrap, whose signKey getters read from
     * it.
     */
    override fun onCreate() {
        super.onCreate()
        context = this
        Yqjclib.init(context)
        // Each property here is a getter, so AppBootstrap reads the current AppSettingMgr and
        // LoginMgr values on every access rather than a copy taken at start.
        AppBootstrap.instance.init(this, object : AppBootstrap.Callbacks {
            override val mainActivityName: String
                get() = "com.briteto.parent.MainActivity"

            override val isFlagSecure: Boolean
                get() = AppSettingMgr.getInstance().userAppConfigModel?.flagSecure ?: false

            override val themeSetting: Int
                get() = AppSettingMgr.getInstance().userAppConfigModel?.themeSetting ?: 0

            override val languageSetting: String
                get() = AppSettingMgr.getInstance().userAppConfigModel?.languageValue?.takeIf { it.isNotEmpty() } ?: ""

            override val serverBaseUrl: String
                get() = ApiUrls.getApiBaseUrl()

            override val deviceId: String
                get() = DeviceInfo.instance.deviceId

            override val appVersionName: String
                get() = runCatching { context.packageManager?.getPackageInfo(packageName, 0)?.versionName ?: "" }.getOrDefault("")

            override val isDebug: Boolean
                get() = false

            // Any switchAPIUrl other than 0 counts as a non-production API.
            override val isNotProdApi: Boolean
                get() = ApiUrls.switchAPIUrl != 0

            override val signKey: String
                get() = Yqjclib.getSignKey()

            override val signKeyN: String
                get() = Yqjclib.getSignKeyN()

            override val cloudDeviceId: String
                get() {
                    // Read from the push service on every access, so the value can change once
                    // push is set up after the agreement.
                    val cloudPushService = PushServiceFactory.getCloudPushService()
                    return cloudPushService.deviceId
                }

            override fun onTokenInvalid(code: Int, message: String) {
                // Once per sign-in: the first 401 ends it at once, so the 401s of requests still under way find no
                // one signed in and change nothing.
                synchronized(this) {
                    val user = LoginMgr.getInstance().getLoginUserModel()
                    if (user?.isLoginUser() != true) return
                    user.isLogin = false
                }
                // The logout runs outside the lock, so other threads that find isLogin already
                // false return without waiting on it.
                LoginMgr.getInstance().logout(
                    true,
                    getAppString(R.string.need_login_tokenerror),
                    ActivityUtils.getTopActivity()
                )
            }

            override fun showInstallChildTip(activity: Activity) {
                ToastUtils.show(
                    "请下载安装孩子端。"
                )
            }

            // Matches the agreed branch of onCreate, with three differences: it also starts
            // OssHelper, DeviceLogUtil and DeviceStateUtil, and it does not call onLoginSuccess.
            // It does nothing unless the agreement is checked.
            override fun onAgreementAccepted() {
                if (AgreementSummaryActivity.isAgreementChecked()) {
                    OssHelper.Companion.init()

                    UsbReceiver.register(this@AppApplication)

                    PushCommandManager.getInstance().initPush(this@AppApplication)
                    OaidUtils.instance.fetchOaid(this@AppApplication)
                    UmengHelper.initUmeng(this@AppApplication, "YOUR_UMENG_APP_KEY", "Android", UmengHelper.version, "")
                    // Each call builds a new WeChat API object and registers one more broadcast
                    // receiver.
                    regToWx()

                    MapsHelper.initMaps(context, isAgree = true, isReInit = true)
                    MapsHelper.preInit(context, true)
                    JCollectionAuth.setAuth(context, true)
                    JVerificationInterface.init(this@AppApplication, 5000) { code, result ->
                        logVerifyInitResult(code, result)
                    }

                    // The SDK initialisation and the AppsFlyer launch report follow the same steps
                    // as the agreed branch in onCreate.
                    SdkInitializer.initialize(context)
                    AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, this@AppApplication)

                    AppsFlyerLib.getInstance().start(this@AppApplication, "YOUR_APPSFLYER_DEV_KEY", object :
                        AppsFlyerRequestListener {
                        override fun onSuccess() {
                            LogUtils.instance.debug("AppApplication","Launch sent successfully")
                        }

                        override fun onError(errorCode: Int, errorDesc: String) {
                            LogUtils.instance.debug("AppApplication",
                                "Launch failed to be sent:\n" +
                                        "Error code: $errorCode\n"
                                        + "Error description: $errorDesc")
                        }
                    })
                    UmengHelper.logEvent("app_open", LogEventInfoModel())

                    DeviceLogUtil.startUpload()
                    DeviceStateUtil.instance.start()
                }
            }
        })
        // The HTTP client every request runs on, with the logging interceptor that reports a 401.
        RxHttpManager.init(false)

        // Host values for the web view layer. Each getter reads the live sign-in, settings and
        // dashboard state when it is called.
        CallbackHolder.setCallback(object : CallbackHolder.HostCallback {
            override fun getVersionName(): String {
                // Returns a language code. A saved value wins: "zh-rTW" becomes "zh-TW", "zh-rHK"
                // becomes "zh-HK", and anything else (for example "ja") is returned unchanged.
                // With no saved value, the system locale is mapped instead.
                val raw = AppSettingMgr.getInstance().userAppConfigModel?.languageValue ?: ""
                if (raw.isEmpty()) {
                    val locale = Locale.getDefault()
                    val lang = locale.language
                    // Uppercased so that a lower-case region still matches the comparisons below.
                    val country = locale.country.uppercase()
                    // Map the system locale to the language code used by the H5 pages
                    val h5Code = when {
                        lang == "zh" && country == "HK" -> "zh-HK"
                        lang == "zh" && country == "TW" -> "zh-TW"
                        lang == "zh" && country == "MO" -> "zh-HK"
                        lang == "zh" -> "zh"
                        else -> lang
                    }
                    LogUtils.instance.info("AppApplication", "languageSetting(WebView): locale=${locale.language}_${locale.country}, return=$h5Code for H5")
                    return h5Code
                }
                return when {
                    raw == "zh-rTW" -> "zh-TW"
                    raw == "zh-rHK" -> "zh-HK"
                    else -> raw
                }
            }

            override fun getUserId(): String {
                // Returns the user's name, or "" when no user info is loaded.
                return LoginMgr.getInstance().getUserInfoModel()?.name ?: ""
            }

            override fun getToken(): String {
                // Returns the selected dashboard model's logTimeString. With no selection, it
                // returns today's date as eight digits in year, month, day order.
                return DashboardMgr.getInstance().getSelectedDataModelLiveData().getValue()?.logTimeString
                    ?: DateUtils.formatMillis(System.currentTimeMillis(), "yyyyMMdd")
            }

            override fun getAppId(): String {
                // Returns the logged-in user's token, or "" when nobody is logged in.
                return LoginMgr.getInstance().getLoginUserModel()?.token ?: ""
            }

            override fun getDeviceId(): String {
                // Returns selectBindUserId2 from LoginMgr.
                return LoginMgr.getInstance().selectBindUserId2
            }

            override fun getPackageName(): String {
                // Returns the logged-in user's userId, or "" when nobody is logged in.
                return LoginMgr.getInstance().getLoginUserModel()?.userId ?: ""
            }

            override fun isDebug(): Boolean {
                return AppSettingMgr.getInstance().hardwareAccelerated
            }

            // Picks a tier for the selected bound user. Without user info it returns "vip". An
            // activated card returns "activate". A bound user whose cardNo differs from the user's
            // masterDeviceCardNo returns "svip". Everything else returns "vip", including the case
            // where no bound user is selected.
            override fun getAppKey(): String {
                val loginMgr = LoginMgr.getInstance()
                val bind = loginMgr.getSelectBindUser()
                val u = loginMgr.getUserInfoModel() ?: return "vip"
                if (bind?.cardNoData?.isActivate() == true) {
                    return "activate"
                }
                val isSVip = bind != null && bind.cardNo != u.masterDeviceCardNo
                if(isSVip) {
                    return "svip"
                }

                return "vip"
            }

            // Uses the same decision steps as getAppKey to pick the matching expiry. It returns 0
            // without user info, the card's expiryTimestamp when the card is activated,
            // seniorExpiryTimestamp for the "svip" case, and expiryTimestamp otherwise. Any null
            // expiry becomes 0.
            override fun getTimestamp(): Long {
                val loginMgr = LoginMgr.getInstance()
                val bind = loginMgr.getSelectBindUser()
                val u = loginMgr.getUserInfoModel() ?: return 0

                if (bind?.cardNoData?.isActivate() == true) {
                    return bind?.cardNoData?.expiryTimestamp ?:0
                }

                val isSVip = bind != null && bind.cardNo != u.masterDeviceCardNo
                if(isSVip) return u.seniorExpiryTimestamp ?:0
                return u.expiryTimestamp ?:0
            }

            override fun getChannel(): String {
                return LoginMgr.getInstance().getUserInfoModel()?.phoneNumber ?: ""
            }

            override fun getRegionCode(): String = AppSettingMgr.getInstance().userAppConfigModel?.loginCountryCode ?: ""
        })
        // Umeng pre-initialisation runs whatever the agreement state; the full initUmeng call
        // waits for the agreement.
        UmengHelper.preInitUmeng(this, "YOUR_UMENG_APP_KEY", "Android")
        PushCommandManager.getInstance().setupCommandListener()
        OaidUtils.instance.initMsaSdk(this)
        AppSettingMgr.getInstance().applicationLoadIpCountry()
        // The returned instance is discarded, so only what getInstance does on its first call
        // matters here.
        AppDb.getInstance()
        // The agreed path starts the SDKs now. The other path only sets the collection flag to
        // false, starts JVerification and shows the main page.
        if (AgreementSummaryActivity.isAgreementChecked())
        {
            OaidUtils.instance.fetchOaid(this)

            UsbReceiver.register(this)

            UmengHelper.initUmeng(this, "YOUR_UMENG_APP_KEY", "Android", UmengHelper.version, "")

            PushCommandManager.getInstance().initPush(this)
            regToWx()

            // Initialize map SDK
            MapsHelper.initMaps(context, isAgree = true, isReInit = true)
            MapsHelper.preInit(context, true)

            // Trigger login success for an already logged-in user
            val loginMgr = LoginMgr.getInstance()
            val userModel = loginMgr.getLoginUserModel()
            // Only a user who is still signed in from an earlier session runs the login-success
            // steps again. The arguments are passed as they stand.
            if (userModel?.isLoginUser() == true) {
                loginMgr.onLoginSuccess(false, "AppLication", null)
            }
            JCollectionAuth.setAuth(context, true)
            JVerificationInterface.init(this, 5000) { code, result ->
                logVerifyInitResult(code, result)
            }

            SdkInitializer.initialize(context)
            AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, this)

            // Log app launch event
            AppsFlyerLib.getInstance().start(this, "YOUR_APPSFLYER_DEV_KEY", object :
                AppsFlyerRequestListener {
                override fun onSuccess() {
                    LogUtils.instance.debug("AppApplication", "Launch sent successfully")
                }

                override fun onError(errorCode: Int, errorDesc: String) {
                    LogUtils.instance.debug("AppApplication",
                        "Launch failed to be sent:\n" +
                                "Error code: $errorCode\n" + "Error description: $errorDesc")
                }
            })

            UmengHelper.logEvent("app_open", LogEventInfoModel())
        }
        else{
            // Collection auth is set to false before JVerification starts, and JVerification is
            // still started so its result is logged.
            JCollectionAuth.setAuth(context, false)
            JVerificationInterface.init(this, 5000) { code, result ->
                logVerifyInitFallback(code, result)
            }

            com.briteto.parent.MainActivity.showMainPage()
        }

        val versionName = AppUtils.getVersionName()
        val manufacturerMarketName = DeviceInfo.instance.manufacturerMarketName
        val osVerRelease = Build.VERSION.RELEASE
        // The same version, model, OS release, language and country values go to the debug log
        // and, joined by commas, to the use log.
        LogUtils.instance.debug("AppApplication", "启动家长端 applicationStarted VersionName =${versionName},model = ${manufacturerMarketName},android = ${osVerRelease},language = ${java.util.Locale.getDefault().language},country = ${android.content.res.Resources.getSystem().configuration.locale.country}")
        UseLogUtil.log(DeviceUseType.ApplicationInit, "启动家长端", "${AppUtils.getVersionName()},${DeviceInfo.instance.manufacturerMarketName},${osVerRelease},${java.util.Locale.getDefault().language},${android.content.res.Resources.getSystem().configuration.locale.country}")

        // Registered, but every activity callback below is empty.
        registerActivityLifecycleCallbacks(this)

        // ProcessLifecycleOwner sends ON_START and ON_STOP for the app as a whole. Moving between
        // the app's own activities does not trigger them.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onEnterBackground() {
                LogUtils.instance.info("AppApplication", "应用切换到后台 onEnterBackground")
                SecuritySettingManager.getInstance().appStop()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onEnterForeground() {
                LogUtils.instance.info("AppApplication", "应用切换到前台 onEnterForeground")
                if (AgreementSummaryActivity.isAgreementChecked()) {
                    // The AppOpen use-log entry is written only after the agreement is checked.
                    UseLogUtil.log(DeviceUseType.AppOpen, "af_app_opened", MainActivity.getOpenedParams())
                }
                SecuritySettingManager.getInstance().appStart()
                // The work below runs only when the top activity is an AppCompatActivity; for any
                // other top activity, only appStart has run.
                ActivityUtils.getTopActivity()?.let {
                    when (it) {
                        is AppCompatActivity -> {
                            // HomeActivity is skipped here; for any other activity, the refresh
                            // block is passed to h_2.d.
                            if (it !is HomeActivity) {
                                h_2.d(g0_2.b(), q0_2.b()) {
                                    UserDataMgr.getInstance().refreshVipExpirationReminder(it, true)
                                }
                            }
                            MainHubConnManager.connect()
                            LocationMgr.getInstance().startLocationUpdate()
                            // The start check repeats on each foreground return until
                            // appStartCheckSuccess is true. On failure, the toast is shown, the
                            // launcher home screen is started and the state is reset; the process
                            // itself keeps running.
                            if (!SecuritySettingManager.getInstance().appStartCheckSuccess){
                                SecuritySettingManager.getInstance().checkWhen(
                                    "AppStart", it,
                                    object : SecuritySettingManager.OnCheckListener {
                                        override fun checkFail(message: String) {
                                            ToastUtils.show("$message，退出应用。")
                                            // ACTION_MAIN with CATEGORY_HOME and
                                            // FLAG_ACTIVITY_NEW_TASK opens the device home screen,
                                            // which puts this app in the background.
                                            val startMain = Intent(Intent.ACTION_MAIN)
                                            startMain.addCategory(Intent.CATEGORY_HOME)
                                            startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            it.startActivity(startMain)
                                            SecuritySettingManager.getInstance().resetWhenAppStop()
                                        }

                                        override fun checkSuccess() {
                                            // The success reset runs through
                                            // resetWhenAppCheckSuccess, separate from the
                                            // resetWhenAppStop call on failure.
                                            SecuritySettingManager.getInstance().resetWhenAppCheckSuccess()
                                        }
                                    }
                                )
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Every ActivityLifecycleCallbacks method is empty; foreground and background work goes
     * through the process observer in onCreate.
     */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    /**
     * Registers the app with WeChat and stores the API in the companion's wxApi. The receiver
     * registers the app again whenever the refresh action arrives.
     */
    private fun regToWx() {
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true)
        wxApi?.registerApp(wxAppId)
        val wxAppRegisterReceiver: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                wxApi?.registerApp(wxAppId)
            }
        }

        // RECEIVER_EXPORTED lets broadcasts from other apps, such as WeChat itself, reach this
        // receiver.
        registerReceiver(wxAppRegisterReceiver, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), Context.RECEIVER_EXPORTED)
    }

    /**
     * Static access to the single application instance. Reading context before onCreate has
     * assigned it throws UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var context: AppApplication

        /** The other names that callers read the application under. */
        val accessor get() = this
        /**
         * These three properties and the three functions below all return the same context.
         */
        val appContext: AppApplication get() = context
        val application: AppApplication get() = context
        val instance: AppApplication get() = context

        /**
         * Without the JvmName, this function and the getter of the context property would both
         * compile to getContext(). The same clash applies to application and instance below.
         */
        @JvmName("contextInstance")
        fun getContext(): AppApplication = context

        @JvmName("applicationInstance")
        fun getApplication(): AppApplication = context

        @JvmName("appInstance")
        fun getInstance(): AppApplication = context

        /** WeChat app id. */
        val wxAppId: String = "YOUR_WECHAT_APP_ID"

        /**
         * Logs the JVerification init result on the agreed path.
         */
        private fun logVerifyInitResult(code: Int, result: String?) {
            LogUtils.instance.info("AppApplication", "JVerificationInterface:初始化获取结果：code =${code}msg =${result}")
        }

        /**
         * Logs the same text as logVerifyInitResult, but for the path where the agreement is not
         * checked.
         */
        private fun logVerifyInitFallback(code: Int, result: String?) {
            LogUtils.instance.info("AppApplication", "JVerificationInterface:初始化获取结果：code =${code}msg =${result}")
        }

        /**
         * Stays null until regToWx runs, which happens only on an agreed path.
         */
        var wxApi: IWXAPI? = null

        /**
         * A Handler on the main looper, created when the companion object is first loaded.
         */
        var mainHandler : android.os.Handler = android.os.Handler(android.os.Looper.getMainLooper())
    }
}
