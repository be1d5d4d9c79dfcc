/*
 * Hosts the parent app's tabbed home screen, after first passing a chain of gates (intro, privacy
 * agreement, terminal choice, device state), each of which hands off to another screen and
 * finishes this one. Tab fragments are reused if already attached or created fresh, and the tab
 * bar switches among them by index. Settings LiveData drive the window's secure flag and a theme
 * recreate. Each resume re-checks updates, hub connection, a stale user profile and a pending VIP
 * refresh, using the process-wide flags in the companion. A push-notification preference flag can
 * redirect this screen into a chat WebView.
 */
package com.briteto.parent.hometabbar

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.WindowManager
import com.briteto.parent.R
import com.briteto.parent.ApiUrls
import com.briteto.parent.LocationFragment
import com.briteto.parent.MKWebMgr
import com.briteto.parent.chooseterminal.ChooseTerminalActivity
import com.briteto.parent.command.mainhub.MainHubConnManager
import com.briteto.parent.common.utils.DeviceActiveUtils
import com.briteto.parent.dashboard.DashboardFragment
import com.briteto.parent.home.HomeFragment
import com.briteto.parent.hometabbar.view.HomeTabLayout
import com.briteto.parent.location.GoogleLocationFragment
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UserDataMgr
import com.briteto.parent.me.MeFragment
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.briteto.parent.me.viewmodel.SecuritySettingManager
import com.briteto.parent.permission.AgreementSummaryActivity
import com.briteto.parent.product.BillingMgr
import com.briteto.parent.shop.ShopFragment
import com.briteto.parent.start.StartActivity
import com.briteto.parent.update.VersionUpdateHelper
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.SpDelegate
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkwebview.MKWebViewActivity
import java.net.URLEncoder
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import location.LocationMgr
import org.json.JSONObject
import util.ResUtils

class HomeActivity : BaseActivity(R.layout.activity_home) {

    lateinit var fragments: Array<BaseFragment>

    lateinit var home_tab: HomeTabLayout

    override fun initViews() {
        LogUtils.info("HomeActivity", "initView")
        // Each gate finishes and returns early, so nothing below runs, and fragments and home_tab
        // stay uninitialized, until every gate passes.
        if (!haveShowStart) {
            StartActivity.start(this)
            finish()
            return
        }
        if (!AgreementSummaryActivity.confirmPrivacyAgreement) {
            AgreementSummaryActivity.startAgreementSummary(this, "")
            finish()
            return
        }
        if (!ChooseTerminalActivity.chooseTerminalParent) {
            ChooseTerminalActivity.start(this)
            finish()
            return
        }
        if (DeviceActiveUtils.shouldFinish(this, "HomeActivity initView")) {
            finish()
            return
        }

        // Instances already attached (after recreate or state restore) are reused so they are not
        // duplicated; CN-country builds get five tabs including the shop and LocationFragment,
        // others get four with GoogleLocationFragment, so array indexes differ between the two
        // layouts.
        fragments = if (AppSettingMgr.getInstance().isCNCountry()) {
            arrayOf(
                findFragment(HomeFragment::class.java) ?: HomeFragment(),
                findFragment(DashboardFragment::class.java) ?: DashboardFragment(),
                findFragment(ShopFragment::class.java) ?: ShopFragment(),
                findFragment(LocationFragment::class.java) ?: LocationFragment(),
                findFragment(MeFragment::class.java) ?: MeFragment()
            )
        } else {
            arrayOf(
                findFragment(HomeFragment::class.java) ?: HomeFragment(),
                findFragment(DashboardFragment::class.java) ?: DashboardFragment(),
                findFragment(GoogleLocationFragment::class.java) ?: GoogleLocationFragment(),
                findFragment(MeFragment::class.java) ?: MeFragment()
            )
        }
        // A present HomeFragment means the fragment manager already holds the restored set, so the
        // root fragments are only loaded on a fresh start.
        if (findFragment(HomeFragment::class.java) == null) {
            if (AppSettingMgr.getInstance().isCNCountry()) {
                loadRootFragments(
                    R.id.fragment_content,
                    0,
                    fragments[0],
                    fragments[1],
                    fragments[2],
                    fragments[3],
                    fragments[4]
                )
            } else {
                loadRootFragments(
                    R.id.fragment_content,
                    0,
                    fragments[0],
                    fragments[1],
                    fragments[2],
                    fragments[3]
                )
            }
        }

        home_tab = findViewById(R.id.nav_view)
        home_tab.setHomeTabBarTheme()
        home_tab.setHomeTabClickListener(object : HomeTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tabNumber: Int) {
                // tabNumber indexes the fragments array directly, so the tab bar must report
                // positions below 5 for CN-country builds and below 4 otherwise.
                showHideFragment(fragments[tabNumber])
            }
        })
        AppSettingMgr.getInstance().flagSecureLiveData.observe(this) { enable ->
            if (enable) {
                // FLAG_SECURE keeps the window out of screenshots and non-secure displays while
                // the setting is on.
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }

        AppSettingMgr.getInstance().themeSettingHomeLiveData.observe(this) { needReCreate ->
            if (needReCreate) {
                // Resetting to false before recreate matters because LiveData redelivers its last
                // value to the recreated activity's new observer, which would otherwise recreate
                // again in a loop.
                AppSettingMgr.getInstance().themeSettingHomeLiveData.value = false
                this.recreate()
            }
        }
        BillingMgr.getInstance().checkUnacknowledgedPurchases(this, object : BillingMgr.BillingListener {
            override fun success(orderId: String) {
                ToastUtils.show(ResUtils.getString(this@HomeActivity, R.string.order_processing_successfully))
                // A confirmed pending purchase re-runs the login-success flow with reason
                // "PaySuccess", so account data reflects the purchase.
                LoginMgr.getInstance().onLoginSuccess(false, "PaySuccess", this@HomeActivity)
            }

            override fun onFailure(code: Int, message: String) {
                ToastUtils.show("($code)$message")
            }
        })

        LocationMgr.getInstance().germentInfo()
        // The start-up security check runs only until it has succeeded once; on failure the HOME
        // intent sends the app to the background and the manager state is reset.
        if (!SecuritySettingManager.getInstance().appStartCheckSuccess) {
            SecuritySettingManager.getInstance()
                .checkWhen("AppStart", this, object : SecuritySettingManager.OnCheckListener {
                    override fun checkFail(message: String) {
                        ToastUtils.show("${message}，退出应用。")
                        val homeIntent = Intent(Intent.ACTION_MAIN)
                        homeIntent.addCategory(Intent.CATEGORY_HOME)
                        homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        this@HomeActivity.startActivity(homeIntent)
                        SecuritySettingManager.getInstance().resetWhenAppStop()
                    }

                    override fun checkSuccess() {
                        SecuritySettingManager.getInstance().resetWhenAppCheckSuccess()
                    }
                })
        }
        checkOpenWebView()
    }

    // 推送通知要求打开WebView时，带上用户信息打开页面并关闭首页
    private fun checkOpenWebView(): Boolean {
        // Returns true only when the flag was set, after the WebView has been started and this
        // activity finished.
        val prefs = getSharedPreferences("push_notification", Context.MODE_PRIVATE)
        val shouldOpenWebview = prefs.getBoolean("should_open_webview", false)

        if (shouldOpenWebview) {
            // 重置标志位，避免重复触发
            with(prefs.edit()) {
                // The flag is removed before opening the page so a later onNewIntent or a
                // recreated activity does not open the chat again.
                remove("should_open_webview")
                apply()
            }

            // chatPageUrl must already carry a query string because UserInfo is appended with "&";
            // the user fields are packed into one JSON object and form-URL-encoded as UTF-8, so
            // spaces become "+".
            val chatUrl = "${ApiUrls.chatPageUrl}&UserInfo=" +
                    URLEncoder.encode(JSONObject(mapOf("UserId" to LoginMgr.getInstance().loginUserModel?.userId,"Token" to LoginMgr.getInstance().loginUserModel?.token,"Avatar" to LoginMgr.getInstance().userInfoModel?.avatar,"CreateTime" to LoginMgr.getInstance().userInfoModel?.createTime,"ExpiryTimestamp" to LoginMgr.getInstance().userInfoModel?.expiryTimestamp,"Name" to LoginMgr.getInstance().userInfoModel?.name,"PhoneNumber" to LoginMgr.getInstance().userInfoModel?.phoneNumber,"SeniorExpiryTimestamp" to LoginMgr.getInstance().userInfoModel?.seniorExpiryTimestamp,"Mail" to LoginMgr.getInstance().userInfoModel?.mail)).toString(), "UTF-8")
            // 打开WebView
            MKWebViewActivity.start(this, chatUrl, MKWebMgr.getDefaultConfig()) { webConfig ->
                webConfig.setShowNav(true)
            }

            // 关闭HomeActivity
            finish()
            return true
        }
        return false
    }


    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the tab saved by onSaveInstanceState, falling back to tab 0 when the key is
        // absent.
        val pos: Int = savedInstanceState.getInt(selectPosKey, 0)
        home_tab.selectTab(pos)
    }

    private val selectPosKey = "BUNDLE_SELECT_POS"

    fun initData() {
    }


    override fun onResume() {
        super.onResume()
        LogUtils.info("HomeActivity", "onResume")
        // Resources.getSystem gives the device's locale, which the log line sets beside the app's
        // default locale.
        val locale = Resources.getSystem().configuration.locales[0]
        val language = locale.language
        val country = locale.country
        val script = locale.script
        LogUtils.debug("HomeActivity", "家长端 onResume LocalegetDefaultlanguage = ${Locale.getDefault().language},language = $language，country = $country,script = $script")


        // 检查更新
        VersionUpdateHelper.getInstance().checkVersionUpdate(this, false)

        // The VIP expiry reminder is refreshed off the main thread.
        MainScope().launch(Dispatchers.IO) {
            UserDataMgr.getInstance().refreshVipExpirationReminder(this@HomeActivity, false)
        }
        if (!MainHubConnManager.isConn()) {
            // The third argument is false only on the first resume, because isFirstResume is
            // cleared further down this method.
            MainHubConnManager.getInstance().connMainHub(1000L, "主页检查不在线", !isFirstResume, 1)
        }

        val loginUserModel = LoginMgr.getInstance().loginUserModel
        if (loginUserModel != null && loginUserModel.isLoginUser() && LoginMgr.getInstance().userInfoModel != null) {
            val localUpdateTimeMillis = LoginMgr.getInstance().userInfoModel!!.localUpdateTimeMillis
            val currentTimeMillis = System.currentTimeMillis()
            val differenceTimeMillis = currentTimeMillis - localUpdateTimeMillis
            // abs makes a clock set backwards count too; for example, a profile updated 25 hours
            // ago gives 90,000,000 ms, above 86,400,000, so login success is re-run to reload it.
            if (kotlin.math.abs(differenceTimeMillis) > ONE_DAYS_MILLIS) {
                LoginMgr.getInstance().onLoginSuccess(false, "24HomeActivity", this)
            }
        }

        isFirstResume = false
        if (haveShowVip) {
            MainScope().launch(Dispatchers.IO) {
                try {
                    LoginMgr.getInstance().refreshUserInfo()
                    // The flag is cleared only after refreshUserInfo returns normally, so a thrown
                    // error leaves it set and the refresh is retried on the next resume.
                    haveShowVip = false
                } catch (th: Throwable) {
                    LogUtils.error("HomeActivity", "refreshUserInfo Throwable = $th")
                }
            }
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the selected tab before super so onRestoreInstanceState can select it again.
        outState.putInt(selectPosKey, home_tab.getSelectTab())
        super.onSaveInstanceState(outState)

    }

    /**
     * 重写此方法以处理新的Intent
     */
    override fun onNewIntent(intent: Intent?) {
        // A push tap can reach an existing instance here instead of through initViews, so the
        // WebView flag is checked on this path as well.
        super.onNewIntent(intent)
        // 检查是否需要打开WebView
        checkOpenWebView()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.info("HomeActivity", "onDestroy")
    }

    companion object {
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms.
         */
        private const val ONE_DAYS_MILLIS = 24 * 60 * 60 * 1000L

        /**
         * Persisted through SpDelegate; its default is the negation of isCNFLavor, so when that
         * flavor flag is false the intro gate in initViews passes without StartActivity.
         */
        var haveShowStart by SpDelegate("haveShowStart", !AppSettingMgr.getInstance().isCNFLavor)

        /**
         * Persisted flag read in onResume to trigger a user info refresh.
         */
        var haveShowVip by SpDelegate("haveShowVip", false)

        /** MainActivity's gate: whether the intro (StartActivity) has been passed. */
        fun hasToken(): Boolean = haveShowStart

        fun setFromStart(fromStart: Boolean) {
            haveShowStart = fromStart
        }

        /** Marks that the user info is refreshed on the next resume (after the VIP page or a purchase). */
        fun setReturnFromVipPage(value: Boolean) {
            haveShowVip = value
        }

        /**
         * Alias that sets the same persisted flag as setReturnFromVipPage.
         */
        fun setNeedRefreshVip(value: Boolean) = setReturnFromVipPage(value)

        /** Whether Home has resumed before; the hub reconnect calls read it like Home's own onResume. */
        fun isActive(): Boolean = isFirstResume

        /**
         * Returns true until the first onResume in this process has run, after which that method
         * sets the flag to false.
         */
        fun isFirstResume(): Boolean{
            return isFirstResume
        }

        /**
         * Kept in the companion, so it is shared by every HomeActivity instance and resets only
         * when the process restarts.
         */
        private var isFirstResume = true
        /**
         * Starts the activity with a plain explicit intent and no extra flags.
         */
        fun start(context: Context) {
            val intent = Intent(context, HomeActivity::class.java)
            context.startActivity(intent)
        }
    }
}
