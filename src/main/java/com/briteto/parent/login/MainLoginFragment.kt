/*
 * Runs the login screen: an SMS-code or password form, a one-tap carrier login through the
 * JVerification SDK, a button bound to clWeiXinLogin, a region link inside the agreement text and
 * a language picker. Each of the three login buttons first reads the persisted
 * ConfirmLoginAgreement flag. If the flag is unset, the button shows an agreement popup whose
 * confirm callback sets the flag and carries on along the same path. Form logins go through
 * login() and carrier tokens through loginWithToken(). Both hand a request built with this
 * fragment to h_2.d, and the public prepare…/on… methods forward to helpers that take this
 * fragment. State shared across calls is loginMode, the SMS countdown timer, the SMS request
 * disposable and the agreement popup, and onDestroyView releases the last three.
 */
package com.briteto.parent.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import app.http.RxRequests
import app.util.dimenPx
import app.util.getDisplayMessage
import app.util.getResColor
import app.util.getResString
import com.briteto.parent.R.color as Colors
import com.briteto.parent.R.dimen as Dimen
import bootstrap.AppBootstrap as SignUtils
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.PreLoginListener
import cn.jiguang.verifysdk.api.PrivacyBean
import cn.jiguang.verifysdk.api.VerifyListener
import com.briteto.parent.ApiUrls
import com.briteto.parent.R
import com.briteto.parent.common.utils.DeviceInfo
import com.briteto.parent.databinding.FragmentMainloginBinding
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.LoginUserModel
import com.briteto.parent.login.model.LoginWXinOauthModel
import com.briteto.parent.me.AdminActivity
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.briteto.parent.me.viewmodel.Country
import com.lxj.xpopup.core.BasePopupView
import com.drabelia.mkbase.base.BaseFragment
import com.weikaiyun.fragmentation.h
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.PhoneUtils
import com.drabelia.mkbase.utils.SpDelegate
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.PopupManager
import com.drabelia.mkwebview.MKWebViewActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.g0_2
import kotlinx.coroutines.h_2
import kotlinx.coroutines.q0_2
import org.json.JSONObject
import picker.PickerDialogs
import viewbinding.ViewBindingDelegate as ViewBindingDelegate3

/**
 * Views are reached only through binding, and _mActivity is the host activity that getActivity
 * returns and that every dialog and navigation call here uses.
 */
class MainLoginFragment : BaseFragment(R.layout.fragment_mainlogin) {
    
    val TAG = "MainLoginFragment"
    /**
     * Read-only aliases: logTag returns TAG and viewBinding returns the private binding.
     */
    val logTag get() = TAG
    val viewBinding get() = binding

    /** Remembers the screen that asked WeChat, so WXEntryActivity hands the answer back to it (onWxResp). */
    val wxHelper get() = WxHelper
    /**
     * Created by ViewBindingDelegate3 for this fragment. It is valid only while the view exists,
     * which is why onDestroyView stops the timer and the request that write into it.
     */
    private val binding: FragmentMainloginBinding by ViewBindingDelegate3(FragmentMainloginBinding::class.java, this)


    override fun initViews() {
        // 版本号倒数第二位为 3 时重置协议确认状态
        val versionCode = AppUtils.getVersionCode().toString()
        // Checks the second-to-last digit of the version code. For example, 1234 gives "1234" and
        // index 2 is '3', so the stored agreement consent is cleared and must be given again. A
        // one-digit code skips the check.
        if (versionCode.length >= 2 && versionCode[versionCode.length - 2] == '3') {
            ConfirmLoginAgreement = false
        }

        // With no stored user info, one-tap login starts with type 0. That means an unsupported
        // network does not stop it and most failures are only logged, and this path does not read
        // the agreement flag.
        if (LoginMgr.getInstance().userInfoModel == null) {
            // 如果没有登录信息，则默认一键登录
            startOneKeyLogin(0)
        }

        // Joins the forgot-password and set-password strings with a slash, for example "Forgot
        // password/Set password".
        binding.tvForgetPwd.text = "${getResString(R.string.login_Forgot_password)}/${getResString(R.string.login_set_password)}"
        binding.clTop.setOnClickListener {
            h()
        }
        // The listener returns false, so the long press is not reported as consumed.
        binding.tvTopTitle.setOnLongClickListener {
            onLongClickAdmin()
            false
        }
        binding.tvLanguage.setOnClickListener {
            showLanguagePicker()
        }
        
        binding.tvLoginWithPwd.setOnClickListener {
            toggleLoginMode()
        }
        
        binding.tvForgetPwd.setOnClickListener {
            onForgetPwdClick()
        }
        
        binding.imgAgreement.setOnClickListener { 
            toggleAgreement()
        }
        // ---------------- 协议 ----------------
        val agreeText = "${getResString(R.string.login_agreement_tip_1)}${getResString(R.string.word_chinese_mainland)}${getResString(R.string.login_agreement_tip_2)}${getResString(R.string.agreement_content_user_agreement)}${getResString(R.string.login_agreement_tip_3)}${getResString(R.string.agreement_content_privacy_agreement)}"
        // Each linked phrase was concatenated into agreeText, so indexOf finds it. indexOf returns
        // the first occurrence, so a phrase that also appears earlier in the text would put its
        // span on that earlier spot.
        val spannable = android.text.SpannableString(agreeText)
        // 获取“中国大陆”字符的位置
        val chinaMainland = agreeText.indexOf(getResString(R.string.word_chinese_mainland))
        val chinaMainlandEnd = chinaMainland + getResString(R.string.word_chinese_mainland).length
        // The "Chinese mainland" phrase opens a region sheet; its colour comes from text_black,
        // while the two agreement links use main_green.
        spannable.setSpan(object : ClickableSpan() { // 匿名类
            override fun onClick(widget: View) {
                // 切换地区
                if (AppSettingMgr.instance.isCNFLavor) {
                    return
                }
                val items = AppSettingMgr.instance.countryList.map { getResString(it.countryName) }
                // The sheet preselects the country whose code matches the saved loginCountryCode,
                // or index -1 when none matches or the config is null.
                PickerDialogs.showChoiceSheet(_mActivity, getResString(R.string.login_please_select_region), AppSettingMgr.instance.countryList.indexOfFirst { it.countryCode == AppSettingMgr.instance.userAppConfigModel?.loginCountryCode }, items) { position, _ ->
                    AppSettingMgr.instance.userAppConfigModel?.loginCountryCode = AppSettingMgr.instance.countryList[position].countryCode
                    AppSettingMgr.instance.updateUserAppConfigModel(null)
                    // Only a switch away from CN shows the toast and sets ipCountryLiveData to
                    // true; choosing CN just saves the code.
                    if (AppSettingMgr.instance.userAppConfigModel?.loginCountryCode != Country.CN.countryCode) {
                        ToastUtils.show(getResString(R.string.login_success_switch_tip))
                        AppSettingMgr.instance.ipCountryLiveData.value = true
                    }
                }
            }
        }, chinaMainland, chinaMainlandEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        // ClickableSpan's own drawing underlines its text, so this span clears the underline and
        // keeps the link colour.
        spannable.setSpan(NoUnderlineSpan(), chinaMainland, chinaMainlandEnd, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(getResColor(Colors.text_black)), chinaMainland, chinaMainlandEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 获取用户协议的位置
        val userAgreement = agreeText.indexOf(getResString(R.string.agreement_content_user_agreement))
        val userAgreementEnd = userAgreement + getResString(R.string.agreement_content_user_agreement).length
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Opens the user agreement in MKWebViewActivity with the page's own title hidden
                // and the nav bar shown; the privacy link below does the same with privacyUrl.
                MKWebViewActivity.start(_mActivity, ApiUrls.userAgreementUrl) {
                    it.title = getResString(R.string.agreement_content_user_agreement)
                    it.showWebTitle = false
                    it.showNav = true
                }
            }
        }, userAgreement, userAgreementEnd, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(NoUnderlineSpan(), userAgreement, userAgreementEnd, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(getResColor(Colors.main_green)), userAgreement, userAgreementEnd, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)

        // 获取隐私协议的位置
        val privacyAgreement = agreeText.indexOf(getResString(R.string.agreement_content_privacy_agreement))
        val privacyAgreementEnd = privacyAgreement + getResString(R.string.agreement_content_privacy_agreement).length
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                MKWebViewActivity.start(_mActivity, ApiUrls.privacyUrl) {
                    it.title = getResString(R.string.agreement_content_privacy_agreement)
                    it.showWebTitle = false
                    it.showNav = true
                }
            }
        }, privacyAgreement, privacyAgreementEnd, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(NoUnderlineSpan(), privacyAgreement, privacyAgreementEnd, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(getResColor(Colors.main_green)), privacyAgreement, privacyAgreementEnd, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)

        // The text keeps all three click spans because the view is given the spannable itself.
        binding.tvAgreementTip.text = spannable
        // 需要设置超链接的焦点，不然用户点击不了
        binding.tvAgreementTip.movementMethod = LinkMovementMethod.getInstance()

        // ---------------- 验证码 ----------------
        // 获取验证码
        binding.tvSendSmsCode.setOnClickListener {
            // Stops before any request when PhoneUtils rejects the number, so no countdown starts.
            if (!PhoneUtils.isPhoneNumber(binding.inPhone.text)) {
                ToastUtils.show(getResString(R.string.login_tip_phonne_number_avild))
                return@setOnClickListener
            }
            // 获取当前时间的时间戳
            val timestamp = System.currentTimeMillis().toString()
            val model = DeviceInfo.getDeviceModel()
            val deviceId = DeviceInfo.getDeviceId()
            val phone = binding.inPhone.text
            // Signs model, device id, phone and timestamp, in that order. The same four values go
            // into the request body, so they must stay in step with the signature.
            val verify = SignUtils.sign(model, deviceId, phone, timestamp)
            // Posts the code request with Type 3. A success shows a toast and starts the 60-second
            // countdown that locks the send button.
            RxRequests.post("/api/guards/signup-captcha-new")
                .add("UserName", phone)
                .add("Model", model) //  机型
                .add("SN", deviceId)
                .add("Timestamp", timestamp) //  时间戳
                .add("Sign", verify) //  签名
                .add("Type", 3)
                .h(Response::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ToastUtils.show(getResString(R.string.login_send_smscode_success))
                    // 开始倒计时
                    startCountDown()
                }) {
                    // A failure leaves the button clickable and appends getDisplayMessage of the
                    // error after a full-width colon.
                    ToastUtils.show(getResString(R.string.login_send_smscode_fail) + "：" + getDisplayMessage(it))
                }
                .also { smsCodeDisposable = it }
                .isDisposed
        }
        
        // 登录
        binding.tvLoginNext.setOnClickListener {
            // Sends loginMode as the login type: 0 after the SMS form is shown, 1 after the
            // password form.
            onSmsLoginClick()
        }
        
        // 微信登录
        binding.clWeiXinLogin.setOnClickListener {
            // After the agreement check this path calls login(2), not the SMS or password types.
            onPwdLoginClick()
        }
        
        binding.clOneClickLogin.setOnClickListener {
            onOneKeyLoginClick()
        }
    }


    companion object {
        /**
         * Set only by WxHelper.start in this code; it holds the last fragment passed there.
         */
        var instance: MainLoginFragment? = null

        /** LoginActivity's "isShowOneClickLogin" extra. */
        val agreementState = AgreementState

        @JvmStatic
        fun getActivity(fragment: MainLoginFragment): android.app.Activity = fragment._mActivity

        /**
         * Both flags are kept through SpDelegate, under the keys "ConfirmLoginAgreement" and
         * "ConfirmPrivacyAgreement", with false as the default. They outlive this fragment and are
         * shared by every instance.
         */
        var ConfirmLoginAgreement: Boolean by SpDelegate("ConfirmLoginAgreement", false)
        var OLdConfirmPrivacyAgreement: Boolean by SpDelegate("ConfirmPrivacyAgreement", false)

        /**
         * Starts as true and is a plain field, so it is not kept through SpDelegate.
         */
        var agreementFlag: Boolean = true
    }

    class NoUnderlineSpan : UnderlineSpan() {
        override fun updateDrawState(ds: TextPaint) {
            // Takes the paint's link colour and turns off underlining, whatever the paint had
            // before.
            ds.color = ds.linkColor
            ds.isUnderlineText = false
        }
    }

    object WxHelper {
        /**
         * Overwrites the companion's instance with the given fragment; any earlier fragment is
         * replaced.
         */
        fun start(fragment: MainLoginFragment) {
            instance = fragment
        }
    }

    object AgreementState {
        /**
         * Defaults to true; outside code reads it through showOneClickLogin and changes it only
         * through setShowOneClickLogin.
         */
        private var show = true
        val showOneClickLogin get() = show

        fun setShowOneClickLogin(show: Boolean) {
            this.show = show
        }
    }

    // The login flow's hooks (LoginFlow.kt): loading overlay before each request, result handling after it.
    fun prepareSmsLogin() = showLoginLoadingAgain(this)
    fun onSmsLoginSuccess(model: LoginUserModel?) = applyLoginResultAgain(this, model)
    fun preparePasswordLogin() = showLoggingIn(this)
    fun onPasswordLoginSuccess(model: LoginUserModel?) = handleLoginResult(model, this)
    fun prepareCaptchaLogin() = showLoginLoadingThird(this)
    fun onCaptchaWxLoginSuccess(model: LoginUserModel?) = applyBindLoginResult(this, model)
    fun prepareWxInfoLogin() = showLoggingInRetry(this)
    fun onWxLoginSuccess(model: LoginUserModel?) = handleLoginResultRetry(model, this)
    /**
     * A missing union id only hides the loading state. A missing phone passes the oauth model,
     * with this fragment, on to showBindPhone.
     */
    fun onWxUnionIdMissing() = hideLoginLoadingAgain()
    fun onWxPhoneMissing(model: LoginWXinOauthModel) = showBindPhone(this, model)
    /**
     * Any failure only hides the loading state; messages are left to the helpers.
     */
    fun onLoginFailure() = hideLoading()

    /**
     * Cancels the countdown so onTick and onFinish no longer write to binding, and disposes the
     * SMS request.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
        smsCodeDisposable?.dispose()
        agreementPopup?.n()
    }

    override fun onBackPressed(): Boolean {
        // 返回桌面
        val homeIntent = Intent(Intent.ACTION_MAIN)
        homeIntent.addCategory(Intent.CATEGORY_HOME)
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(homeIntent)
        return true
    }

    override fun onResume() {
        super.onResume()
        // Syncs the checkbox icon with the stored flag, which the agreement popups set without
        // updating the icon.
        if (ConfirmLoginAgreement) {
            binding.imgAgreement.setImageResource(R.mipmap.login_agreement_select)
        } else {
            binding.imgAgreement.setImageResource(R.mipmap.login_agreement_noselect)
        }
    }

    /******************************************* 协议相关 *******************************************/

    private var agreementPopup: BasePopupView? = null

    /**
     * 0 shows the SMS-code form and 1 the password form; toggleLoginMode flips it and login()
     * sends it as the type.
     */
    private var loginMode = 0


    /************************************  验证码相关 start ************************************/
    /*********
     * 获取验证码成功后开始倒计时
     */
    private var countDownTimer: CountDownTimer? = null

    private var smsCodeDisposable: Disposable? = null

    fun startCountDown() {
        binding.tvSendSmsCode.isClickable = false
        // Runs for 60 s with 1 s ticks and shows whole seconds left, for example 59500 ms shows
        // "59". onFinish makes the button clickable again and restores its label.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.tvSendSmsCode.text = (millisUntilFinished / 1000).toString()
            }

            override fun onFinish() {
                binding.tvSendSmsCode.isClickable = true
                binding.tvSendSmsCode.text = getResString(R.string.login_Send_verification_code)
            }
        }.start()
    }
    
    fun login(loginType: Int, info : String = "") {
        // The type picks the request: 0 or 1 from loginMode, 2 from the clWeiXinLogin path and 3
        // from onWxResp with its info string. info defaults to empty.
        h_2.d(g0_2.b(), q0_2.b(), null, loginRequest(loginType, this@MainLoginFragment, info))
    }

    /**
     * 一键登录（极光认证），loginType 为 1 表示用户主动点击
     */
    fun startOneKeyLogin(loginType: Int) {
        // The init result is only logged; the flow goes on even if init failed.
        val isSuccess = JVerificationInterface.isInitSuccess()
        LogUtils.info(TAG, "初始化结果isSuccess：$isSuccess")
        // 判断情况
        if ( !JVerificationInterface.checkVerifyEnable(_mActivity) && loginType == 1) {  // 主动点击
            ToastUtils.show("当前网络环境不支持认证，请打开移动数据")
            return
        }
        // 预取号
        JVerificationInterface.preLogin(false, _mActivity, 5000, object : PreLoginListener {
            override fun onResult(code: Int, content: String?, jsonObject: JSONObject?) {
                LogUtils.info(TAG, "preLogin:onResult:[" + code + "]message=" + content)
            }
        })
        JVerificationInterface.loginAuth(_mActivity, false, object : VerifyListener {
            override fun onResult(code: Int, token: String?, operator: String?, jsonObject: JSONObject?) {
                // 6000 with a non-null token goes on to the server login; a null token stops
                // silently.
                if (code == 6000) {
                    LogUtils.info(
                        TAG,
                        "获取loginToken成功 :code=$code, operator=$operator"
                    )
                    if (token != null) {
                        loginWithToken(token)
                    }
                } else if (code != 6002 && code != 6001 && code != 6004 && loginType == 1) {  // 主动点击
                    ToastUtils.show("登录失败：code=$code, message=${getErrorMessage(code)}")
                    LogUtils.info(TAG, "登录失败:code=$code, message=$token")
                } else {
                    // 失败日志
                    LogUtils.info(TAG, "登录失败:code=$code, message=$token")
                }
            }
        }, object : AuthPageEventListener {
            override fun onEvent(cmd: Int, msg: String) {
                LogUtils.info(TAG, "AuthPageEventListener:[onEvent]. [$cmd] message=$msg")
                // On event 2, the auth page is closed if LoginMgr already holds a logged-in user;
                // a null user model leaves the page open.
                if (cmd == 2) {
                    // 已是登录用户时关闭授权页
                    LoginMgr.getInstance().loginUserModel?.let {
                        if (it.isLoginUser()) {
                            JVerificationInterface.dismissLoginAuthActivity()
                        }
                    }
                }
            }
        })
        // 其他登录方式
        val tv = Button(_mActivity)
        tv.text = "其他方式登录"
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        tv.setTextColor(Color.GRAY)
        tv.setBackgroundColor(Color.WHITE)
        tv.gravity = Gravity.CENTER
        tv.stateListAnimator = null // 去掉按钮状态切换的动画(elevation)
        // 设置按钮的宽高和位置
        val btnTop = dimenPx(Dimen.dp_320)
        val params = RelativeLayout.LayoutParams(dimenPx(Dimen.dp_150), dimenPx(Dimen.dp_40))
        params.addRule(RelativeLayout.CENTER_HORIZONTAL) //这是居中
        params.setMargins(0, btnTop, 0, 0)
        tv.layoutParams = params
        // ---------使用了自定义的授权页面，要添加自定义协议----
        val privacyList: MutableList<PrivacyBean> = ArrayList()
        privacyList.add(PrivacyBean("用户许可协议", ApiUrls.userAgreementUrl, "和"))
        privacyList.add(PrivacyBean("隐私协议", ApiUrls.privacyUrl, "、"))
        // The logo and checkbox images are named by string. They must match resource names the SDK
        // can find, or they will not show.
        val config = JVerifyUIConfig.Builder().setStatusBarColorWithNav(true) // 设置状态栏颜色跟导航栏颜色一致
            .setNavColor(0xFFFFFF)
            .setNavText("")
            .setNavReturnBtnHidden(true)
            .setLogoImgPath("icon_jiechengshuhu_niu")
            .setNumberColor(Color.parseColor("#08C5A8"))
            .setLogBtnHeight(45)
            .setUncheckedImgPath("login_noselect")
            .setCheckedImgPath("login_select")
            //设置隐私条款的文字颜色
            .setAppPrivacyColor(Color.GRAY, Color.parseColor("#0CCEB5"))
            .setPrivacyNavColor(Color.parseColor("#0CCEB5"))
            .setPrivacyStatusBarColorWithNav(true) // 设置协议页面状态栏跟导航栏一致
            .setPrivacyTextCenterGravity(true)
            .setPrivacyCheckboxSize(20)
            .enablePrivacyCheckDialog(true) // 设置未点击协议是否弹框
            .setPrivacyCheckDialogTitleTextSize(16) // 设置协议弹框标题字号
            .setPrivacyCheckDialogBackgroundColor(Color.parseColor("#D7D7D7")) // 设置协议弹框背景颜色
            .setPrivacyCheckDialogOffsetY(200) // 协议弹框偏移
            .setPrivacyCheckDialogHeight(180) // 协议弹框高度
            .setPrivacyCheckDialogContentTextPaddingT(10) // 内容与弹框顶部距离
            .setPrivacyCheckDialogContentTextSize(13) // 设置协议弹框协议文字字号
            .setPrivacyCheckDialogLogBtnHeight(45) // 设置按钮高度
            .setPrivacyCheckDialogLogBtnWidth(300) // 设置按钮宽度
            .setPrivacyNameAndUrlBeanList(privacyList)
            .addCustomView(tv, true, object : JVerifyUIClickCallback {
                override fun onClicked(context: Context?, view: View?) {
                    LogUtils.info(TAG, "其他登录方式")
                }
            })
            .build()

        // Applies the UI config at the end of each call, after loginAuth has already been
        // requested above.
        JVerificationInterface.setCustomUIWithConfig(config)
    }

    fun loginWithToken(token : String) {
        // Hands loginWithTokenRequest, built from the carrier token and this fragment, to h_2.d,
        // the same way as login().
        h_2.d(g0_2.b(), q0_2.b(), null, loginWithTokenRequest(token, this@MainLoginFragment))
    }

    /**
     * 微信登录回调
     */
    fun onWxResp(info : String) {
        // Uses login type 3 and passes the WeChat info string through unchanged.
        LogUtils.debug(TAG, "onWxResp")
        login(3, info)
    }

    /**
     * 获取一键登录错误信息
     */
    fun getErrorMessage(code: Int): String {
        // Turns a result code into a Chinese message for the one-tap failure toast; any code not
        // listed gives "未知错误码".
        return when (code) {
            1000 -> "手机号验证一致"
            1001 -> "手机号验证不一致"
            1002 -> "未知结果"
            1003 -> "token 失效"
            2001 -> "获取 token 失败"
            2002 -> "SDK 初始化失败"
            2003 -> "网络连接不通"
            2005 -> "请求超时"
            2009 -> "正在认证中，稍后再试"
            2010 -> "未开启读取手机状态权限"
            2013 -> "网络发生异常"
            2016 -> "当前网络环境不支持认证，请打开移动数据"
            2018 -> "本地不支持的运营商"
            3002 -> "无效电话号码"
            4014 -> "功能被禁用"
            1006 -> "同一号码自然日内认证消耗超过限制"
            1007 -> "appKey 自然日认证消耗超过限制"
            1010 -> "同一号码连续两次提交认证间隔过短"
            else -> "未知错误码"
        }
    }

    /**
     * 切换验证码登录与密码登录
     */
    fun toggleLoginMode() {
        // Switches the visible form and the button label together, so the label always offers the
        // other mode.
        if (loginMode == 0) {
            loginMode = 1
            binding.clPwd.visibility = View.VISIBLE
            binding.clSmsCode.visibility = View.GONE
            binding.tvLoginTip.visibility = View.GONE
            binding.tvForgetPwd.visibility = View.VISIBLE
            binding.tvLoginWithPwd.text = getResString(R.string.login_signin_with_sms)
        } else {
            loginMode = 0
            binding.clPwd.visibility = View.GONE
            binding.clSmsCode.visibility = View.VISIBLE
            binding.tvLoginTip.visibility = View.VISIBLE
            binding.tvForgetPwd.visibility = View.GONE
            binding.tvLoginWithPwd.text = getResString(R.string.login_signin_with_password)
        }
    }
    
    /**
     * 忘记密码点击事件
     */
    fun onForgetPwdClick() {
        start(ForgetPwdFragment())
    }
    
    /**
     * 切换协议确认状态
     */
    fun toggleAgreement() {
        // Flips the stored consent and the icon together; the stored value persists across
        // restarts.
        if (ConfirmLoginAgreement) {
            ConfirmLoginAgreement = false
            binding.imgAgreement.setImageResource(R.mipmap.login_agreement_noselect)
        } else {
            ConfirmLoginAgreement = true
            binding.imgAgreement.setImageResource(R.mipmap.login_agreement_select)
        }
    }
    
    /**
     * 显示语言选择器
     */
    fun showLanguagePicker() {
        val languageArrayList = ArrayList<String>()
        val langunageList = AppSettingMgr.instance.languageList
        langunageList.forEach {
            // A nonzero transResId adds a translated name in brackets, for example "English (英语)";
            // 0 leaves the label bare.
            val val1 = if (it.transResId == 0) { "" } else { " (" + getResString(it.transResId) + ")" }
            languageArrayList.add(getResString(it.resId) + val1)
        }
        // -1 when no language matches the saved value or the config is null.
        val selectIndex = AppSettingMgr.instance.languageList.indexOfFirst { it.value == AppSettingMgr.instance.userAppConfigModel?.languageValue }
        PickerDialogs.showChoiceDialog(_mActivity, getResString(R.string.login_please_select_language), selectIndex, languageArrayList, false) { index, _ ->
            AppSettingMgr.instance.userAppConfigModel?.languageValue = AppSettingMgr.instance.languageList[index].value
            AppSettingMgr.instance.updateUserAppConfigModel(null)
            // After saving and applying the language, LoginActivity is restarted and the current
            // activity finished, so the screen is rebuilt in the new locale.
            AppSettingMgr.instance.setLanguage(_mActivity, true)
            // 重新打开登录页面
            LoginActivity.start(_mActivity)
            _mActivity.finish()  
        }
    }

    fun onLongClickAdmin(): Boolean {
        // Opens AdminActivity on any long press of the title, with no further check.
        AdminActivity.start(_mActivity)
        return false
    }


    /**
     * 登录（验证码或密码）
     */
    fun onSmsLoginClick() {
        // With consent stored, the login runs at once. Otherwise the popup appears, and it is
        // stored so onDestroyView can pass it to n().
        if (ConfirmLoginAgreement) {
            login(loginMode)
            return
        }
        // 显示协议弹窗
        agreementPopup = PopupManager.showFull(
            _mActivity,
            getResString(R.string.agreement_title),
            getResString(R.string.agreement_read_and_agree) + ":" + getResString(R.string.agreement_content_user_agreement) + "," + getResString(R.string.agreement_content_privacy_agreement),
            getResString(R.string.agreement_agree),
            getResString(R.string.agreement_refuse),
            onConfirm = { onAgreeSmsLogin() },
            onCancel = { onRefuseSmsLogin() }
        )
    }
    
    /**
     * 同意协议后登录
     */
    fun onAgreeSmsLogin() {
        // Stores consent without changing the checkbox icon; onResume updates it later.
        ConfirmLoginAgreement = true
        login(loginMode)
    }
    
    /**
     * 拒绝协议
     */
    fun onRefuseSmsLogin() {
    }

    /**
     * 微信登录按钮点击
     */
    fun onPwdLoginClick() {
        // Same agreement gate as the form login, but it ends in login(2).
        if (ConfirmLoginAgreement) {
            login(2)
            return
        }
        // 显示协议弹窗
        agreementPopup = PopupManager.showFull(
            _mActivity,
            getResString(R.string.agreement_title),
            getResString(R.string.agreement_read_and_agree) + ":" + getResString(R.string.agreement_content_user_agreement) + "," + getResString(R.string.agreement_content_privacy_agreement),
            getResString(R.string.agreement_agree),
            getResString(R.string.agreement_refuse),
            onConfirm = { onAgreePwdLogin() },
            onCancel = { onRefusePwdLogin() }
        )
    }
    
    /**
     * 同意协议后登录
     */
    fun onAgreePwdLogin() {
        // Stores consent, then runs login type 2.
        ConfirmLoginAgreement = true
        login(2)
    }
    
    /**
     * 拒绝协议
     */
    fun onRefusePwdLogin() {
    }

    /**
     * 一键登录
     */
    fun onOneKeyLoginClick() {
        // Consent leads to a user-triggered one-tap login, so an unsupported network and failure
        // codes are reported by toast.
        if (ConfirmLoginAgreement) {
            startOneKeyLogin(1)
            return
        }
        // 显示协议弹窗
        agreementPopup = PopupManager.showFull(
            _mActivity,
            getResString(R.string.agreement_title),
            getResString(R.string.agreement_read_and_agree) + ":" + getResString(R.string.agreement_content_user_agreement) + "," + getResString(R.string.agreement_content_privacy_agreement),
            getResString(R.string.agreement_agree),
            getResString(R.string.agreement_refuse),
            onConfirm = { onAgreeOneKeyLogin() },
            onCancel = { onRefuseOneKeyLogin() }
        )
    }
    
    /**
     * 一键登录
     */
    fun onAgreeOneKeyLogin() {
        // Stores consent, then starts one-tap login with type 1.
        ConfirmLoginAgreement = true
        startOneKeyLogin(1)
    }
    
    /**
     * 一键登录
     */
    fun onRefuseOneKeyLogin() {
    }
    
}
