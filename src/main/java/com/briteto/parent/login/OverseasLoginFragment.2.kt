package com.briteto.parent.login

import android.content.Intent
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.briteto.parent.AppApplication
import com.briteto.parent.AppUrls
import com.briteto.parent.R
import com.briteto.parent.common.utils.DeviceInfo
import com.briteto.parent.databinding.FragmentOverseasloginBinding
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.SpDelegate
import com.drabelia.mkbase.utils.toast
import com.drabelia.mkbase.view.CommonLoadView
import com.drabelia.mkbase.view.PopupManager
import com.drabelia.mkwebview.MKWebViewActivity
import com.twitter.sdk.android.core.Twitter
import bootstrap.AppBootstrap
import dialog.showSingleSelectDialog
import dialog.showSingleWheelPicker
import ext.getColor
import ext.getDisplayMessage
import ext.getLocalizedErrorMessage
import ext.getString2
import app.http.RxRequests
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import viewbinding.ViewBindingDelegate as ViewBindingDelegate3
import java.util.ArrayList

class OverseasLoginFragment : BaseFragment(R.layout.fragment_overseaslogin) {

    companion object {
        var instance: OverseasLoginFragment? = null

        // 校验邮箱格式
        fun isValidEmail(email: String?): Boolean {
            return email != null && Regex("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$").matches(email)
        }
    }

    private val TAG = "OverseasLoginFragment"
    private val binding by ViewBindingDelegate3(FragmentOverseasloginBinding::class.java, this)
    var inEmail by SpDelegate("inEmail", "")

    private var popupView: BasePopupView? = null

    private var googleSignInClient: GoogleSignInClient? = null
    private lateinit var auth: FirebaseAuth
    private lateinit var callbackManager: CallbackManager
    private var loginMode = 0
    private var countDownTimer: CountDownTimer? = null
    private val GOOGLE_SIGN_IN_REQUEST_CODE = 9001

    override fun onBackPressed(): Boolean {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.debug(TAG, "onActivityResult requestCode = $requestCode ,resultCode = $resultCode")
        callbackManager.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GOOGLE_SIGN_IN_REQUEST_CODE) {
            try {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                val account = task.getResult(ApiException::class.java)
                binding.etEmail.setText(account.email)

                LogUtils.info(TAG, "Google登录成功 id =${account.id},displayName = ${account.displayName},photoUrl = ${account.photoUrl},email = ${account.email}")
                login(2, "", "Google", account.id?:"", account.email?:"", account.displayName?:"", account.photoUrl?.toString()?:"", "", "")
            } catch (e: Throwable) {
                LogUtils.error(TAG, "Google sign in failed = $e")
                e.localizedMessage.toast() // 异常原因
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
        CommonLoadView.hide()
        popupView?.n()
    }

    override fun onResume() {
        super.onResume()
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(_mActivity)
        if (result != ConnectionResult.SUCCESS) {

            popupView = PopupManager.showMessageAndInput(_mActivity, "设备不支持GooglePlay服务",
                "请选择中国大陆进行账号注册和登录，否则会导致账号数据异常和无法使用地图和开通会员。", "我明白。","切换国家或地区", {

            }, {
                val list = ArrayList<String>()
                AppSettingMgr.getInstance().countryList.forEach { country ->
                    list.add(getString2(country.countryName))
                }
                _mActivity.showSingleWheelPicker(getString2(R.string.login_please_select_region), AppSettingMgr.getInstance().countryList.indexOfFirst { it.countryCode == AppSettingMgr.getInstance().userAppConfigModel?.loginCountryCode }, list) { position, _ ->
                    AppSettingMgr.getInstance().userAppConfigModel?.loginCountryCode = AppSettingMgr.getInstance().countryList[position].countryCode
                    AppSettingMgr.getInstance().updateUserAppConfigModel(null)
                    getString2(R.string.login_success_switch_tip).toast()
                    AppSettingMgr.getInstance().ipCountryLiveData.value = true
                }
            })
        }

    }

    override fun onStart() {
        super.onStart()

        // 获取传入的数据
        val intent = _mActivity.intent
        intent?.data?.let {
            val emailLink = it.toString()
            LogUtils.debug(TAG, "emailLink = $emailLink")
            _mActivity.intent.data = null

            // 如果 Intent 为 link，则可以认证未登录用户
            if (auth.isSignInWithEmailLink(emailLink) && inEmail.isNotEmpty()) {
                auth.m(inEmail, emailLink)
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            LogUtils.debug(TAG, "Successfully signed in with email link!")
                            val user = task.result?.user
                            binding.etEmail.setText(user?.email)
                            LogUtils.info(TAG, "EmailLink登录成功 uid =${user?.x()},displayName = ${user?.displayName},photoUrl = ${user?.photoUrl},email = ${user?.email}")
                            login(3, user?.email?:"", "EmailLink", user?.x()?:"", "", "", "", "", "")
                        } else {
                            LogUtils.error(TAG, "Error signing in with email link " + task.exception)
                            task.exception?.localizedMessage.toast()
                        }
                    }
            }
        }

        // 获取登录账号信息
        val account = GoogleSignIn.getLastSignedInAccount(_mActivity)
        if (account != null) {
            LogUtils.debug(TAG, "User is already signed in:" + account.displayName + "，" + account.email)
        }

        LogUtils.info(TAG,
            "auth.currentUser = ${auth.currentUser?.email} ,id =${auth.currentUser?.x()},displayName = ${auth.currentUser?.displayName},photoUrl = ${auth.currentUser?.photoUrl}")
    }

    override fun initViews() {
        auth = FirebaseAuth.getInstance()    //得到 FirebaseAuth 实例
        callbackManager = CallbackManager.Factory.create()   //创建回调管理器

        instance = this@OverseasLoginFragment
        binding.tvForgetPwd.setText(getString2(R.string.login_Forgot_password) + "/" + getString2(R.string.login_set_password))
        binding.ivBack.setOnClickListener {
            pop()
        }
        binding.tvLanguage.setOnClickListener {
            _mActivity.showSingleSelectDialog(getString2(R.string.login_please_select_language), AppSettingMgr.getInstance().languageList.indexOfFirst { it.value == AppSettingMgr.getInstance().userAppConfigModel?.languageValue }, AppSettingMgr.getInstance().languageList.map {
                if (it.transResId == 0) {
                    getString2(it.resId)
                } else {
                    getString2(it.resId) + " (" + getString2(it.transResId) + ")"
                }
            }) { position, _ ->
                AppSettingMgr.getInstance().userAppConfigModel?.languageValue = AppSettingMgr.getInstance().languageList[position].value
                AppSettingMgr.getInstance().updateUserAppConfigModel(null)
                AppSettingMgr.getInstance().setLanguage(_mActivity, true)
                LoginActivity.start(_mActivity)
                _mActivity.finish()
            }
        }
        binding.tvSwitchLoginMode.setOnClickListener {
            if (loginMode == 0) {
                loginMode = 1
                binding.clPwd.isVisible = true
                binding.clEmailCode.isGone = true
                binding.tvLoginTip.isGone = true
                binding.tvForgetPwd.isVisible = true
                binding.tvSwitchLoginMode.setText(getString2(R.string.login_signin_with_email))
            } else {
                loginMode = 0
                binding.clPwd.isGone = true
                binding.clEmailCode.isVisible = true
                binding.tvLoginTip.isVisible = true
                binding.tvForgetPwd.isGone = true
                binding.tvSwitchLoginMode.setText(getString2(R.string.login_signin_with_password))
            }
        }
        binding.tvForgetPwd.setOnClickListener {
            start(ForgetPwdFragment(false))
        }
        AppSettingMgr.getInstance().ipCountryLiveData.observe(this) {
            if (it) {
                updateAgreementText()
            }
        }
        updateAgreementText()
        // 发送验证码
        binding.tvSendCode.setOnClickListener { view ->
            if (!OverseasLoginFragment.isValidEmail(binding.etEmail.text)) {
                getString2(R.string.login_tip_email_avild).toast()
                return@setOnClickListener
            }
            val timestamp = System.currentTimeMillis().toString()
            val deviceAppUuid = DeviceInfo.getDeviceAppUuid()
            val deviceSnOrAndroidId = DeviceInfo.getDeviceSnOrAndroidId()

            val mailAddress = binding.etEmail.text
            val sign = AppBootstrap.sign(deviceAppUuid, deviceSnOrAndroidId, mailAddress, timestamp)
            RxRequests.request("/api/guards-overseas/signup-mail-captcha-new")
                .put("MailAddress", mailAddress)
                .put("Type", 0)
                .put("Sign", sign)
                .put("Model", deviceAppUuid)
                .put("SN", deviceSnOrAndroidId)
                .put("Timestamp", timestamp)
                .asResponse(Response::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getString2(R.string.login_send_emaicode_success).toast()
                    // 开始计时
                    startCountdown()
                }, {
                    "${getString2(R.string.login_send_emaicode_fail)}：${it.getDisplayMessage()}".toast()
                }).isDisposed

        }

        // 登录
        binding.tvLogin.setOnClickListener {
            login(loginMode, "", "", "", "", "", "", "", "")
        }

        binding.tvEmailLinkLogin.setOnClickListener {
            XPopup.Builder(context).run {
                q(true)
                l(true).p(AppSettingMgr.getInstance().isNighModel)
                asInputConfirm(
                    getString2(R.string.login_tip_email_avild),
                    "",
                    null,
                    getString2(R.string.word_email),
                    { input ->
                        if (!OverseasLoginFragment.isValidEmail(input)) {
                            getString2(R.string.login_tip_email_avild).toast()
                            return@asInputConfirm
                        }
                        val actionCodeSettings = ActionCodeSettings.newBuilder()
                            .d("https://www.parent-app.example/parentlogin?mode=signInWithEmailLink")
                            .setHandleCodeInApp(true)
                            .setAndroidPackageName(AppApplication.getInstance().packageName, true, "12")
                            .build()
                        auth.j(input, actionCodeSettings)
                            .addOnCompleteListener { task ->
                                if (task.isSuccessful) {
                                    LogUtils.debug(TAG, "Email sent success.")
                                    getString2(R.string.word_email_send).plus(" ").plus(getString2(R.string.word_successful)).toast()
                                    inEmail = input
                                    openEmailApp()
                                } else {
                                    LogUtils.error(TAG, "Error sending email link = ${task.exception}")
                                    (getString2(R.string.word_failed) + "：" + task.exception?.getLocalizedErrorMessage()).toast()
                                    inEmail = ""
                                }
                            }
                    }   //确定按钮的回调
                ).G()
            }
        }
        binding.ivGoogle.setOnClickListener {
            val gsoBuilder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
            googleSignInClient = GoogleSignIn.getClient(_mActivity, gsoBuilder.build())
            startActivityForResult(googleSignInClient?.signInIntent, GOOGLE_SIGN_IN_REQUEST_CODE)
        }
        binding.ivFacebook.setOnClickListener {
            FacebookSdk.V("YOUR_FACEBOOK_APP_ID")
            FacebookSdk.M(AppApplication.getInstance())
            AppEventsLogger.activateApp(AppApplication.getInstance())
            val loginManager: LoginManager = LoginManager.getInstance()
            loginManager.q(this@OverseasLoginFragment, listOf("email", "public_profile"))
            loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult?> {
                override fun onCancel() {

                }

                override fun onError(error: FacebookException) {
                    LogUtils.info(TAG, "Facebook 登录失败 errorMessage = ${error.localizedMessage}")
                    error.localizedMessage.toast()
                }

                override fun onSuccess(result: LoginResult?) {
                    LogUtils.info(TAG, "Facebook 登录成功 profile.id = ${result!!.accessToken.userId}")
                    login(2, "", "Facebook", result.accessToken.userId, "", "", "", "", "")
                }
            })
        }
        binding.ivTwitter.setOnClickListener {
            Twitter.initialize(AppApplication.getInstance())

            val provider = OAuthProvider.newBuilder("twitter.com")
            val pendingResultTask = auth.f()
            if (pendingResultTask != null) {
                // There's something already here! Finish the sign-in for your user.
                pendingResultTask
                    .addOnSuccessListener { authResult ->
                        "\"${getString2(R.string.login_signin_with_twitter)} ${getString2(R.string.word_successful)}\"".toast()
                        LogUtils.info(TAG, "Twitter登录成功  id =${auth.currentUser?.x()},displayName = ${auth.currentUser?.displayName},photoUrl = ${auth.currentUser?.photoUrl},email = ${auth.currentUser?.email}")
                    }
                    .addOnFailureListener { e ->
                        "Twitter ${getString2(R.string.login_failed)}:${e.localizedMessage}".toast()
                        LogUtils.info(TAG, "Twitter 登录失败 exception = ${e.localizedMessage}")
                    }
            } else {
                // There's no pending result so you need to start the sign-in flow.
                auth.startActivityForSignInWithProvider(_mActivity, provider.build())
                    .addOnSuccessListener {
                        binding.etEmail.setText(auth.currentUser?.email)
                        LogUtils.info(TAG, "Twitter登录成功  uid =${auth.currentUser?.x()},displayName = ${auth.currentUser?.displayName},photoUrl = ${auth.currentUser?.photoUrl},email = ${auth.currentUser?.email}")
                        login(2, "", "Twitter", auth.currentUser?.x()?:"", auth.currentUser?.email?:"", auth.currentUser?.displayName?:"", auth.currentUser?.photoUrl?.toString()?:"", "", "")
                    }
                    .addOnFailureListener { e ->
                        "Twitter ${getString2(R.string.login_failed)}:${e.localizedMessage}".toast()
                        LogUtils.info(TAG, "Twitter 登录失败 exception = ${e.localizedMessage}")
                    }
            }
        }
    }

    private fun updateAgreementText() {
        val country = AppSettingMgr.getInstance().countryList.find { it.countryCode == AppSettingMgr.getInstance().userAppConfigModel?.loginCountryCode }
        val countryName = getString2(country?.countryName ?: R.string.word_unknow)

        val first = (getString2(R.string.login_agreement_tip_1) + countryName + getString2(R.string.login_agreement_tip_2) + getString2(R.string.agreement_content_user_agreement) + getString2(R.string.login_agreement_tip_3) + getString2(R.string.agreement_content_privacy_agreement))
        val spannableStringBuilder = SpannableString(first)

        countryName.let {
            val index = first.indexOf(it)
            val end = index + it.length
            spannableStringBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val list = ArrayList<String>()
                    AppSettingMgr.getInstance().countryList.forEach { country ->
                        list.add(getString2(country.countryName))
                    }
                    _mActivity.showSingleWheelPicker(getString2(R.string.login_please_select_region), AppSettingMgr.getInstance().countryList.indexOfFirst { it.countryCode == AppSettingMgr.getInstance().userAppConfigModel?.loginCountryCode }, list) { position, _ ->
                        AppSettingMgr.getInstance().userAppConfigModel?.loginCountryCode = AppSettingMgr.getInstance().countryList[position].countryCode
                        AppSettingMgr.getInstance().updateUserAppConfigModel(null)
                        getString2(R.string.login_success_switch_tip).toast()
                        AppSettingMgr.getInstance().ipCountryLiveData.value = true
                    }
                }
            }, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(MainLoginFragment.NoUnderlineSpan(), index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(ForegroundColorSpan(getColor(R.color.text_black)), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        getString2(R.string.agreement_content_user_agreement).let {
            val index = first.indexOf(it)
            val end = index + it.length
            spannableStringBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    MKWebViewActivity.start(_mActivity, AppUrls.userAgreementUrl) {
                        it.title = getString2(R.string.agreement_content_user_agreement)
                        it.showWebTitle = false
                        it.showNav = true
                    }
                }
            }, index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(MainLoginFragment.NoUnderlineSpan(), index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(ForegroundColorSpan(getColor(R.color.main_green)), index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        getString2(R.string.agreement_content_privacy_agreement).let {
            val index = first.indexOf(it)
            val end = index + it.length
            spannableStringBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    MKWebViewActivity.start(_mActivity, AppUrls.privacyPolicyUrl) {
                        it.title = getString2(R.string.agreement_content_privacy_agreement)
                        it.showWebTitle = false
                        it.showNav = true
                    }
                }
            }, index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(MainLoginFragment.NoUnderlineSpan(), index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(ForegroundColorSpan(getColor(R.color.main_green)), index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // 设置 TextView 显示富文本
        binding.tvAgreement.text = spannableStringBuilder
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun openEmailApp() {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_APP_EMAIL)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun startCountdown() {
        binding.tvSendCode.isClickable = false
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.tvSendCode.text = (millisUntilFinished / 1000).toString()
            }

            override fun onFinish() {
                binding.tvSendCode.isClickable = true
                binding.tvSendCode.text = getString2(R.string.login_Send_verification_code)
            }
        }.start()
    }

    fun login(loginType: Int, email: String, thirdPartyType: String, thirdPartyId: String, thirdPartyMail: String,
              displayName: String, photoUrl: String, bindEmail: String, bindEmailCode: String) {
        MainScope().launch(Dispatchers.IO) {
            OverseasLoginRepository.login(loginType, this@OverseasLoginFragment, thirdPartyId, thirdPartyMail,
                thirdPartyType, displayName, photoUrl, email, bindEmail, bindEmailCode)
        }
    }
}
