/*
 * Routes each launch of the parent app to its next screen and collects install attribution along
 * the way. When the agreement is accepted, initViews asks the Play Install Referrer service
 * (outside the CN flavor, and only until a referrer is stored) and registers an AppsFlyer
 * conversion listener (only until conversion data is stored). It then checks, in order, for a
 * login deep link, the login token, the agreement, the active device and a pending webview
 * request, and finishes itself. The companion's preference-backed fields keep the attribution
 * results across launches. ConversionListener writes them and starts the device log and state
 * uploads that read them.
 */
package com.briteto.parent

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.RemoteException
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.briteto.parent.chooseterminal.ChooseTerminalActivity
import com.briteto.parent.common.utils.DeviceActiveUtils
import com.briteto.parent.hometabbar.HomeActivity
import com.briteto.parent.log.devicestate.DeviceStateUtil
import com.briteto.parent.log.uselog.DeviceLogUtil
import com.briteto.parent.log.uselog.DeviceUseType
import com.briteto.parent.log.uselog.UseLogUtil
import com.briteto.parent.login.LoginActivity
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.briteto.parent.permission.AgreementSummaryActivity
import com.briteto.parent.start.StartActivity
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.PreferenceDelegate
import com.drabelia.mkwebview.MKWebViewActivity
import org.json.JSONObject
import java.net.URLEncoder

class MainActivity : BaseActivity(R.layout.activity_main) {
    companion object {
        /**
         * Each field is delegated to PreferenceDelegate under the given key with an empty-string
         * default. Empty means "not received yet", which initViews and ConversionListener test
         * with isEmpty before fetching or registering again.
         */
        var installReferrer by PreferenceDelegate("installReferrer", "")
        var responseReferrer by PreferenceDelegate("responseReferrer", "")
        var af_status by PreferenceDelegate("af_status", "")
        var af_media_source by PreferenceDelegate("af_media_source", "")
        var af_conversion_data by PreferenceDelegate("af_conversion_data ", "")

        /** The conversion values under the names the device-state upload reads. */
        val afStatus get() = af_status
        val afMediaSource get() = af_media_source
        val afConversionData get() = af_conversion_data

        fun launch(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }

        fun start(context: Context) = launch(context)

        /**
         * Called by the Application while the agreement is not accepted. Nothing else starts before
         * it: the launcher opens this activity, whose routing shows the agreement page.
         */
        fun showMainPage() {
            LogUtils.info("MainActivityInfo", "showMainPage: agreement not accepted yet")
        }

        /** What the app was opened with, for the AppOpen use log: the stored attribution. */
        fun getOpenedParams(): String = "af_status=$af_status,af_media_source=$af_media_source"

        /**
         * Fills af_media_source with a fixed label when it is empty and the channel id's
         * second-to-last character is '3'. For channel id "1234", index 2 is '3', so an empty
         * source gets the label, while "1243" or a one-character id leaves it alone; the length
         * check keeps the index from going below zero.
         */
        fun markAdSourceIfNeeded() {
            val channelId = AppUtils.getChannelId().toString()
            if (channelId.length>=2 && channelId[channelId.length - 2]=='3' && af_media_source.isEmpty()){
                af_media_source = "巨量广告"
            }
        }
    }

    /**
     * Assigned only in initViews when a referrer connection is started; the setup callback reads
     * it, so it must be set before startConnection, as the order there ensures.
     */
    private lateinit var referrerClient: InstallReferrerClient

    /**
     * On a new intent to an existing instance, a forwarded login deep link just closes this
     * activity, otherwise HomeActivity is opened first; a null intent leaves the activity as it
     * is.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }
        if (handleIntent()) {
            finish()
        } else {
            HomeActivity.start(this)
            finish()
        }
    }

    override fun initViews() {
        // Attribution and analytics setup happens only after the agreement is accepted, while the
        // routing below runs either way.
        if (AgreementSummaryActivity.agreementDialogHasAccept()) {
            if (AppSettingMgr.getInstance().isCNFLavor) {
                LogUtils.instance.debug(
                    "MainActivityInfo",
                    "app open isCNFLavor"
                )
            } else if (installReferrer.isEmpty()) {
                //获取谷歌来源信息
                try {
                    // startConnection is asynchronous and its result arrives later in the
                    // listener, so the routing below does not wait for the referrer.
                    referrerClient = InstallReferrerClient.newBuilder(this).build()
                    referrerClient.startConnection(object : InstallReferrerStateListener {
                        override fun onInstallReferrerSetupFinished(responseCode: Int) {
                            when (responseCode) {
                                InstallReferrerClient.InstallReferrerResponse.OK -> {
                                    try {
                                        // On OK, the raw referrer string and a Gson JSON of the
                                        // whole details object are stored; once installReferrer is
                                        // non-empty, later launches take the re-open branch and
                                        // skip the connection.
                                        val response = referrerClient.installReferrer
                                        val str = GsonUtil.toJson(response)
                                        installReferrer = response.installReferrer
                                        responseReferrer = str
                                        UseLogUtil.addUseLog(
                                            DeviceUseType.ConversionData,
                                            installReferrer, responseReferrer
                                        )
                                        LogUtils.instance.debug(
                                            "MainActivityInfo",
                                            "referrerClient onInstallReferrerSetupFinished installReferrer = $installReferrer response = $str"
                                        )

                                    } catch (e: RemoteException) {
                                        // A RemoteException is only logged, leaving
                                        // installReferrer empty so the next launch tries again.
                                        LogUtils.instance.debug(
                                            "MainActivityInfo",
                                            "referrerClient onInstallReferrerSetupFinished RemoteException : $e "
                                        )
                                    }
                                }

                                else -> { LogUtils.instance.debug(
                                    "MainActivityInfo",
                                    "referrerClient onInstallReferrerSetupFinished responseCode = $responseCode"
                                )}
                            }
                        }

                        // A disconnect is only logged and no reconnection is attempted here.
                        override fun onInstallReferrerServiceDisconnected() {
                            LogUtils.instance.error(
                                "MainActivityInfo",
                                "referrerClient onInstallReferrerServiceDisconnected"
                            )
                        }
                    })
                } catch (e: Throwable) {
                    // Any failure building or connecting the client is caught and logged so it
                    // cannot stop the routing that follows.
                    LogUtils.instance.error(
                        "MainActivityInfo",
                        "referrerClient Throwable = $e"
                    )
                }
            } else {
                LogUtils.instance.debug(
                    "MainActivityInfo",
                    "parent_os_android_app_re_open installReferrer = $installReferrer"
                )
            }

            //友盟统计SDK
            UmengHelper.initAppSdk(AppApplication.accessor.getApplication(), this)

            //alliance marketing sdk
            if (af_conversion_data.isEmpty()) {
                // After onConversionDataSuccess writes af_conversion_data, later launches skip
                // this registration.
                AppsFlyerLib.getInstance()
                    .registerConversionListener(this, ConversionListener())
            }

        }

        // A login deep link takes precedence over all other routing, so token, agreement and
        // device are not checked in that case.
        if (handleIntent()) {
            finish()
            return
        }
        // No token goes to StartActivity, then an unaccepted agreement to
        // AgreementSummaryActivity, then no active device to ChooseTerminalActivity; only with all
        // three satisfied are device logs uploaded.
        val hasToken = HomeActivity.hasToken()
        if (!hasToken) {
            StartActivity.start(this)
        } else {
            if (!AgreementSummaryActivity.agreementDialogHasAccept()) {
                AgreementSummaryActivity.start(this,"")
            } else {
                val hasActiveDevice = ChooseTerminalActivity.hasActiveDevice()
                if (!hasActiveDevice) {
                    ChooseTerminalActivity.start(this)
                } else {
                    val isActiveDevice = DeviceActiveUtils.isActiveDevice(this,"MainActivity initView")
                    // When isActiveDevice returns true, only the time tick and upload run and no
                    // further screen is started from here.
                    if (isActiveDevice) {
                        DeviceLogUtil.registerTimeTick()
                        DeviceLogUtil.uploadData()
                    }else{
                        HomeActivity.start(this)
                        DeviceLogUtil.registerTimeTick()
                        DeviceLogUtil.uploadData()

                        // Started after HomeActivity so the chat page opens on top of it.
                        openWebviewIfRequested()
                    }
                }
            }
        }
        // Every path through initViews ends here, so this activity only dispatches and never stays
        // on screen.
        finish()
    }


    /**
     * Returns true only for an ACTION_VIEW intent whose URI path starts with /fdparentlogin, such
     * as /fdparentlogin/abc; any other action, a null URI or another path returns false and starts
     * nothing.
     */
    fun handleIntent(): Boolean {
        LogUtils.instance.info(
            "MainActivityInfo",
            "handleIntent intent.action = ${intent.action},intent.data = ${intent.data}"
        )
        if (Intent.ACTION_VIEW == intent.action) {
            val data: Uri? = intent.data
            if (data?.path?.startsWith("/fdparentlogin") == true) {
                // Clearing the data before forwarding makes a second call on the same intent
                // return false, so the link reaches LoginActivity once.
                intent.data = null
                val intentLogin = Intent(this, LoginActivity::class.java)
                intentLogin.data = data
                startActivity(intentLogin)
                return true
            }
        }
        return false
    }
    /**
     * Acts on a one-shot flag in the push_notification preferences: the key is removed before the
     * page opens, so later launches read the false default and return false.
     */
    fun openWebviewIfRequested(): Boolean {
        val prefs = getSharedPreferences("push_notification", Context.MODE_PRIVATE)
        if (prefs.getBoolean("should_open_webview", false)) {
            val editor = prefs.edit()
            editor.remove("should_open_webview")
            editor.apply()


            // Either model may be null; the safe calls then put null into the map instead of
            // throwing.
            val userInfoMap = LoginMgr.getInstance().getLoginUserModel()
            val userInfoModel = LoginMgr.getInstance().getUserInfoModel()
            val realUserInfo = mapOf(
                "UserId" to userInfoMap?.userId,
                "Token" to userInfoMap?.token,
                "Avatar" to userInfoModel?.avatar,
                "CreateTime" to userInfoModel?.createTime,
                "ExpiryTimestamp" to userInfoModel?.expiryTimestamp,
                "Name" to userInfoModel?.name,
                "PhoneNumber" to userInfoModel?.phoneNumber,
                "SeniorExpiryTimestamp" to userInfoModel?.seniorExpiryTimestamp,
                "Mail" to userInfoModel?.mail,
            )

            val json = JSONObject(realUserInfo).toString()
            // The JSON is form-URL-encoded as UTF-8 to fit in one query parameter, for example
            // {"UserId":"7"} becomes %7B%22UserId%22%3A%227%22%7D.
            val encodeToUrl = URLEncoder.encode(json, "UTF-8")
            val realUrl = "${ApiUrls.chatPageUrl}&UserInfo=${encodeToUrl}"
            // The lambda makes the webview screen show its navigation bar.
            MKWebViewActivity.start(this,realUrl,MKWebMgr.getConfig()){
                it.setShowNav(true)
            }
            finish()
            return true
        }
        return false
    }

    /**
     * Only a successful conversion changes state; the other three callbacks just log.
     */
    class ConversionListener : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(data: MutableMap<String, Any>) {
            // A missing media_source gives an empty string, stored before markAdSourceIfNeeded
            // runs, so the channel-based label fills in only when no source was given.
            af_media_source = data["media_source"] as String? ?: ""
            markAdSourceIfNeeded()

            af_status = data["af_status"] as String? ?: ""
            // Saved as Gson JSON of the whole map; this value becoming non-empty stops initViews
            // from registering a listener on later launches.
            af_conversion_data = GsonUtil.toJson(data)
            LogUtils.instance.debug(
                "MainActivityInfo",
                "onConversionDataSuccess p0 = $af_conversion_data"
            )

            // The second argument uses the same "af_status=…,af_media_source=…" format as
            // getOpenedParams.
            UseLogUtil.addUseLog(
                DeviceUseType.ConversionData,
                "af_status=$af_status,af_media_source=$af_media_source",
                af_conversion_data
            )

            // Run after the fields are written, so the device log and state sent now carry the new
            // attribution values.
            DeviceLogUtil.uploadData()
            DeviceStateUtil.self.uploadState()

        }

        /**
         * Failures leave the stored fields unchanged, so while af_conversion_data stays empty the
         * listener is registered again on each later launch.
         */
        override fun onConversionDataFail(p0: String?) {
            LogUtils.instance.debug(
                "MainActivityInfo",
                "onConversionDataFail p0 = $p0"
            )
        }

        override fun onAppOpenAttribution(p0: MutableMap<String, String>?) {
            LogUtils.instance.debug(
                "MainActivityInfo",
                "onAppOpenAttribution p0 = $p0"
            )
        }

        override fun onAttributionFailure(p0: String?) {
            LogUtils.instance.debug(
                "MainActivityInfo",
                "onAttributionFailure p0 = $p0"
            )
        }
    }


}
