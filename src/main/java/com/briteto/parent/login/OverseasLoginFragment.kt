/*
 * Runs the overseas sign-in screen: a user signs in with a mail code or a password, with a mail
 * link, or through Google, Facebook or Twitter. Most successful paths end in login, which sends
 * the collected fields to LoginMgr on an IO coroutine and stores the returned user on the main
 * thread. initViews creates the FirebaseAuth and CallbackManager instances that onStart and
 * onActivityResult use later, so it must run before them. Provider results arrive through
 * onActivityResult, Firebase task listeners, or onStart, which reads a mail link from the activity
 * intent and pairs it with the address saved in inEmail. Region and language choices are written
 * to AppSettingMgr, and setting its ipCountryLiveData to true makes the observer in initViews
 * rebuild the agreement sentence.
 */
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
import com.briteto.parent.ApiUrls as AppUrls
import com.briteto.parent.MKWebMgr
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
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ToastUtils
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.LoginUserModel
import com.briteto.parent.login.view.BindEmailView
import com.google.firebase.auth.FacebookAuthProvider
import androidx.lifecycle.lifecycleScope
import app.util.getErrorCode2
import app.util.isCodeException
import listener.BindEmailListener
import kotlinx.coroutines.withContext
import com.drabelia.mkwebview.MKWebViewActivity
import com.twitter.sdk.android.core.Twitter
import bootstrap.AppBootstrap
import dialog.showSingleChoiceDialog as showSingleSelectDialog
import dialog.showSingleChoiceDialog as showSingleWheelPicker
import app.util.getColor
import app.util.getDisplayMessage
import app.util.getLocalizedErrorMessage
import app.util.getString2
import app.http.RxRequests
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import viewbinding.ViewBindingDelegate as ViewBindingDelegate3
import java.util.ArrayList

class OverseasLoginFragment : BaseFragment(R.layout.fragment_overseaslogin) {

    companion object {
        /**
         * Set to the current fragment in initViews. onDestroyView resets it only while it still
         * points at that same fragment, so a newer screen's reference survives an older one's
         * teardown.
         */
        var instance: OverseasLoginFragment? = null

        // 校验邮箱格式
        fun isValidEmail(email: String?): Boolean {
            return email != null && Regex("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$").matches(email)
        }
    }

    private val TAG = "OverseasLoginFragment"
    val hostActivity get() = _mActivity
    private val binding by ViewBindingDelegate3(FragmentOverseasloginBinding::class.java, this)
    /**
     * Holds the address a sign-in link was last sent to, stored through SpDelegate under the key
     * "inEmail". It is set when the link mail succeeds and reset to empty when sending fails.
     * onStart needs it to be non-empty before it completes a link sign-in.
     */
    var inEmail by SpDelegate("inEmail", "")

    private var popupView: BasePopupView? = null
    /**
     * Collects the mail-code request subscriptions so that onDestroyView can clear them. After
     * clear the composite can still take new subscriptions.
     */
    private val disposables = CompositeDisposable()

    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * Assigned in initViews. onStart, the Twitter handler and the link-mail handler all read it,
     * so touching it before initViews runs throws.
     */
    private lateinit var auth: FirebaseAuth
    /**
     * Also created in initViews. onActivityResult forwards every result to it, which is how the
     * Facebook login callback registered in initViews receives its outcome.
     */
    private lateinit var callbackManager: CallbackManager
    /**
     * 0 means sign-in by mail code and 1 means sign-in by password. The value is toggled by
     * tvSwitchLoginMode and passed straight to login as the login type.
     */
    private var loginMode = 0
    /**
     * Kept so that onDestroyView can cancel a running countdown, because the countdown writes to
     * binding views.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Passed to startActivityForResult for Google sign-in and compared in onActivityResult to pick
     * out that result.
     */
    private val GOOGLE_SIGN_IN_REQUEST_CODE = 9001

    /**
     * Starts the launcher home screen in a new task and returns true, so Back sends the app to the
     * background instead of leaving this screen.
     */
    override fun onBackPressed(): Boolean {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        return true
    }

    /**
     * Handles results for both Google and Facebook. Every result first goes to the Facebook
     * CallbackManager, and only the Google request code is decoded here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.debug(TAG, "onActivityResult requestCode = $requestCode ,resultCode = $resultCode")
        callbackManager.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GOOGLE_SIGN_IN_REQUEST_CODE) {
            try {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                // getResult throws an ApiException when sign-in failed or was cancelled. It is
                // caught below, and its message is shown as a toast.
                val account = task.getResult(ApiException::class.java)
                binding.etEmail.setText(account.email)

                LogUtils.info(TAG, "Google登录成功 id =${account.id},displayName = ${account.displayName},photoUrl = ${account.photoUrl},email = ${account.email}")
                // Login type 2 means a third-party login. The account, mail address and mail code
                // are empty, the Google id, mail address, name and photo fill the third-party
                // fields, and the password keeps its default of "".
                login(2, "", "Google", account.id?:"", account.email?:"", account.displayName?:"", account.photoUrl?.toString()?:"", "", "")
            } catch (e: Throwable) {
                LogUtils.error(TAG, "Google sign in failed = $e")
                e.localizedMessage.toast() // 异常原因
            }
        }
    }

    /**
     * Cancels the timer and clears the subscriptions before the views go away, so that no later
     * tick or network reply writes to a destroyed binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
        disposables.clear()
        CommonLoadView.dismissAll()
        popupView?.n()
        if (instance === this) instance = null
    }

    /**
     * Checks Google Play services on each resume. When they are unavailable it shows a full-screen
     * notice whose second button lets the user pick another login region.
     */
    override fun onResume() {
        super.onResume()
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(_mActivity)
        if (result != ConnectionResult.SUCCESS) {
            popupView?.n()
            popupView = PopupManager.showFull(_mActivity, "设备不支持GooglePlay服务",
                "请选择中国大陆进行账号注册和登录，否则会导致账号数据异常和无法使用地图和开通会员。", "我明白。","切换国家或地区", {

            }, {
                // Fills the picker with the localized country names, in the same order as
                // countryList, so that the selected position indexes countryList directly.
                val list = ArrayList<String>()
                AppSettingMgr.getInstance().countryList.forEach { country ->
                    list.add(getString2(country.countryName))
                }
                // indexOfFirst gives -1 when the saved loginCountryCode matches no country. That
                // value is passed on as the initial selection.
                _mActivity.showSingleWheelPicker(getString2(R.string.login_please_select_region), AppSettingMgr.getInstance().countryList.indexOfFirst { it.countryCode == AppSettingMgr.getInstance().userAppConfigModel?.loginCountryCode }, list) { position, _ ->
                    AppSettingMgr.getInstance().userAppConfigModel?.loginCountryCode = AppSettingMgr.getInstance().countryList[position].countryCode
                    AppSettingMgr.getInstance().updateUserAppConfigModel(null)
                    getString2(R.string.login_success_switch_tip).toast()
                    // Setting this to true triggers the observer registered in initViews, which
                    // rebuilds the agreement sentence with the new country name.
                    AppSettingMgr.getInstance().ipCountryLiveData.value = true
                }
            })
        }

    }

    /**
     * Completes a Firebase mail-link sign-in when the activity was opened from the link, then logs
     * the Google and Firebase accounts that are already signed in.
     */
    override fun onStart() {
        super.onStart()

        // 获取传入的数据
        val intent = _mActivity.intent
        intent?.data?.let {
            val emailLink = it.toString()
            LogUtils.debug(TAG, "emailLink = $emailLink")
            // The link is cleared from the intent so that a later onStart on the same activity
            // does not process it a second time.
            _mActivity.intent.data = null

            // 如果 Intent 为 link，则可以认证未登录用户
            if (auth.isSignInWithEmailLink(emailLink) && inEmail.isNotEmpty()) {
                auth.signInWithEmailLink(inEmail, emailLink)
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            LogUtils.debug(TAG, "Successfully signed in with email link!")
                            val user = task.result?.user
                            binding.etEmail.setText(user?.email)
                            LogUtils.info(TAG, "EmailLink登录成功 uid =${user?.uid},displayName = ${user?.displayName},photoUrl = ${user?.photoUrl},email = ${user?.email}")
                            // Login type 3 sends the Firebase mail address as the account and the
                            // Firebase uid as the third-party id. Every other field is empty.
                            login(3, user?.email?:"", "EmailLink", user?.uid?:"", "", "", "", "", "")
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
            "auth.currentUser = ${auth.currentUser?.email} ,id =${auth.currentUser?.uid},displayName = ${auth.currentUser?.displayName},photoUrl = ${auth.currentUser?.photoUrl}")
    }

    /**
     * Creates the Firebase and Facebook objects first, because later handlers and lifecycle
     * callbacks depend on them. It then wires every button on the screen and draws the agreement
     * text once.
     */
    override fun initViews() {
        auth = FirebaseAuth.getInstance()    //得到 FirebaseAuth 实例
        callbackManager = CallbackManager.Factory.create()   //创建回调管理器

        instance = this@OverseasLoginFragment
        // One view serves both actions, so its label joins the two strings with a slash, for
        // example "Forgot password/Set password".
        binding.tvForgetPwd.setText(getString2(R.string.login_Forgot_password) + "/" + getString2(R.string.login_set_password))
        // ivBack is nullable, so no listener is attached when the layout holds no view with that
        // id.
        binding.ivBack?.setOnClickListener {
            pop()
        }
        binding.tvLanguage.setOnClickListener {
            // The initial selection is the index of the saved language value, or -1 when that
            // value is not in the list.
            _mActivity.showSingleSelectDialog(getString2(R.string.login_please_select_language), AppSettingMgr.getInstance().languageList.indexOfFirst { it.value == AppSettingMgr.getInstance().userAppConfigModel?.languageValue }, AppSettingMgr.getInstance().languageList.map {
                // An entry whose transResId is 0 shows only its own name. Any other entry shows
                // "name (translation)".
                if (it.transResId == 0) {
                    getString2(it.resId)
                } else {
                    getString2(it.resId) + " (" + getString2(it.transResId) + ")"
                }
            }) { position, _ ->
                AppSettingMgr.getInstance().userAppConfigModel?.languageValue = AppSettingMgr.getInstance().languageList[position].value
                AppSettingMgr.getInstance().updateUserAppConfigModel(null)
                AppSettingMgr.getInstance().setLanguage(_mActivity, true)
                // After the language is saved and applied, LoginActivity is started again and the
                // current activity is finished.
                LoginActivity.start(_mActivity)
                _mActivity.finish()
            }
        }
        // Switches between the two modes. Each branch toggles the same four views in opposite ways
        // and labels the switch with the mode it would switch to.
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
        // Fires on each ipCountryLiveData change, but the text is rebuilt only when the value is
        // true. That is the value both region pickers set.
        AppSettingMgr.getInstance().ipCountryLiveData.observe(viewLifecycleOwner) {
            if (it) {
                updateAgreementText()
            }
        }
        // Draws the sentence once at start, before any region change has been made.
        updateAgreementText()
        // 发送验证码
        binding.tvSendCode.setOnClickListener { view ->
            if (!OverseasLoginFragment.isValidEmail(binding.etEmail.text)) {
                getString2(R.string.login_tip_email_avild).toast()
                return@setOnClickListener
            }
            // The timestamp is epoch milliseconds as a string. The same string is signed and sent,
            // so the two must match.
            val timestamp = System.currentTimeMillis().toString()
            val deviceAppUuid = DeviceInfo.deviceAppUUID
            val deviceSnOrAndroidId = DeviceInfo.deviceSNOrAndroidID

            val mailAddress = binding.etEmail.text
            // The signature covers the app UUID, the serial number or Android id, the mail address
            // and the timestamp, in that order. Those are the same values sent alongside it.
            val sign = AppBootstrap.sign(deviceAppUuid, deviceSnOrAndroidId, mailAddress, timestamp)
            // The reply is observed on the main thread, so the toast and startCountdown can touch
            // views. Adding the subscription to disposables lets onDestroyView drop it.
            disposables.add(RxRequests.post("/api/guards-overseas/signup-mail-captcha-new")
                .add("MailAddress", mailAddress)
                .add("Type", 0)
                .add("Sign", sign)
                .add("Model", deviceAppUuid)
                .add("SN", deviceSnOrAndroidId)
                .add("Timestamp", timestamp)
                .asClass(Response::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The button is disabled only after a send succeeds. A failed request shows
                    // its message and leaves the button usable.
                    getString2(R.string.login_send_emaicode_success).toast()
                    // 开始计时
                    startCountdown()
                }, {
                    "${getString2(R.string.login_send_emaicode_fail)}：${it.getDisplayMessage()}".toast()
                }))

        }

        // 登录
        binding.tvLogin.setOnClickListener {
            // The address and, by mode, its mail code (0) or password (1) entered on this screen.
            login(loginMode, binding.emailInput.text, "", "", "", "", "", "", if (loginMode == 0) binding.emailCodeInput.text else "", if (loginMode == 1) binding.pwdInput.text else "")
        }

        // Asks for an address in an input dialog and sends a Firebase sign-in link to it. The link
        // is completed later in onStart.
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
                        // handleCodeInApp(true) makes the link open the app. The package settings
                        // ask for installation when the app is missing and require at least
                        // version "12".
                        val actionCodeSettings = ActionCodeSettings.newBuilder()
                            .setUrl("https://www.parent-app.example/parentlogin?mode=signInWithEmailLink")
                            .setHandleCodeInApp(true)
                            .setAndroidPackageName(AppApplication.getInstance().packageName, true, "12")
                            .build()
                        auth.sendSignInLinkToEmail(input, actionCodeSettings)
                            .addOnCompleteListener { task ->
                                if (task.isSuccessful) {
                                    LogUtils.debug(TAG, "Email sent success.")
                                    getString2(R.string.word_email_send).plus(" ").plus(getString2(R.string.word_successful)).toast()
                                    // The address is saved only after Firebase confirms the send,
                                    // so onStart pairs a returning link with the address it was
                                    // actually sent to.
                                    inEmail = input
                                    openEmailApp()
                                } else {
                                    LogUtils.error(TAG, "Error sending email link = ${task.exception}")
                                    (getString2(R.string.word_failed) + "：" + task.exception?.getLocalizedErrorMessage()).toast()
                                    // Reset on failure, which stops onStart from completing a link
                                    // with an address whose send failed.
                                    inEmail = ""
                                }
                            }
                    }   //确定按钮的回调
                ).G()
            }
        }
        // A new client is built on each tap, asking for the mail address along with the default
        // sign-in data.
        binding.ivGoogle.setOnClickListener {
            val gsoBuilder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
            googleSignInClient = GoogleSignIn.getClient(_mActivity, gsoBuilder.build())
            // The result comes back to onActivityResult under GOOGLE_SIGN_IN_REQUEST_CODE.
            startActivityForResult(googleSignInClient!!.signInIntent, GOOGLE_SIGN_IN_REQUEST_CODE)
        }
        // Initializes the Facebook SDK and app events on each tap, then starts a login that asks
        // for the email and public_profile permissions.
        binding.ivFacebook.setOnClickListener {
            FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID")
            @Suppress("DEPRECATION") FacebookSdk.sdkInitialize(AppApplication.getInstance())
            AppEventsLogger.activateApp(AppApplication.getInstance())
            val loginManager: LoginManager = LoginManager.getInstance()
            loginManager.logInWithReadPermissions(this@OverseasLoginFragment, listOf("email", "public_profile"))
            // The callback is tied to callbackManager, so it fires only after onActivityResult
            // forwards the Facebook result.
            loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onCancel() {

                }

                override fun onError(error: FacebookException) {
                    LogUtils.info(TAG, "Facebook 登录失败 errorMessage = ${error.localizedMessage}")
                    error.localizedMessage.toast()
                }

                override fun onSuccess(result: LoginResult) {
                    LogUtils.info(TAG, "Facebook 登录成功 profile.id = ${result.accessToken.userId}")
                    // Only the Facebook user id is sent as the third-party id. The mail address,
                    // name and photo fields stay empty.
                    login(2, "", "Facebook", result.accessToken.userId, "", "", "", "", "")
                }
            })
        }
        // Signs in to Twitter through Firebase's OAuth provider, either finishing a pending result
        // or starting a new flow.
        binding.ivTwitter.setOnClickListener {
            Twitter.initialize(AppApplication.getInstance())

            val provider = OAuthProvider.newBuilder("twitter.com")
            // A pending result exists when an earlier provider flow is still unfinished. That
            // branch only shows a toast and logs the outcome.
            val pendingResultTask = auth.pendingAuthResult
            if (pendingResultTask != null) {
                // There's something already here! Finish the sign-in for your user.
                pendingResultTask
                    .addOnSuccessListener { authResult ->
                        "\"${getString2(R.string.login_signin_with_twitter)} ${getString2(R.string.word_successful)}\"".toast()
                        LogUtils.info(TAG, "Twitter登录成功  id =${auth.currentUser?.uid},displayName = ${auth.currentUser?.displayName},photoUrl = ${auth.currentUser?.photoUrl},email = ${auth.currentUser?.email}")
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
                        LogUtils.info(TAG, "Twitter登录成功  uid =${auth.currentUser?.uid},displayName = ${auth.currentUser?.displayName},photoUrl = ${auth.currentUser?.photoUrl},email = ${auth.currentUser?.email}")
                        // A new flow sends the Firebase uid, mail address, name and photo as a
                        // type-2 third-party login.
                        login(2, "", "Twitter", auth.currentUser?.uid?:"", auth.currentUser?.email?:"", auth.currentUser?.displayName?:"", auth.currentUser?.photoUrl?.toString()?:"", "", "")
                    }
                    .addOnFailureListener { e ->
                        "Twitter ${getString2(R.string.login_failed)}:${e.localizedMessage}".toast()
                        LogUtils.info(TAG, "Twitter 登录失败 exception = ${e.localizedMessage}")
                    }
            }
        }
    }

    /**
     * Builds the sentence from its pieces and makes three of them clickable: the country name
     * opens the region picker, and the two agreement titles open web pages.
     */
    private fun updateAgreementText() {
        val country = AppSettingMgr.getInstance().countryList.find { it.countryCode == AppSettingMgr.getInstance().userAppConfigModel?.loginCountryCode }
        // Falls back to the word_unknow string when no country matches the saved loginCountryCode.
        val countryName = getString2(country?.countryName ?: R.string.word_unknow)

        // The sentence is built as tip 1, country, tip 2, user agreement, tip 3, privacy
        // agreement. Each piece used for a span is part of it, so indexOf below never returns -1.
        val first = (getString2(R.string.login_agreement_tip_1) + countryName + getString2(R.string.login_agreement_tip_2) + getString2(R.string.agreement_content_user_agreement) + getString2(R.string.login_agreement_tip_3) + getString2(R.string.agreement_content_privacy_agreement))
        val spannableStringBuilder = SpannableString(first)

        countryName.let {
            // indexOf finds the first occurrence. If the country name also appears inside tip 1,
            // the span lands on that earlier copy.
            val index = first.indexOf(it)
            val end = index + it.length
            // The click repeats the region picker from onResume. Its choice feeds back into
            // ipCountryLiveData, which calls this method again.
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
            // The text of a SpannableString cannot be edited, so the INCLUSIVE and EXCLUSIVE flags
            // make no difference here.
            spannableStringBuilder.setSpan(MainLoginFragment.NoUnderlineSpan(), index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(ForegroundColorSpan(getColor(R.color.text_black)), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        getString2(R.string.agreement_content_user_agreement).let {
            val index = first.indexOf(it)
            val end = index + it.length
            spannableStringBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The title is set on the web view, with the page's own title hidden and
                    // navigation shown.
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
                    MKWebViewActivity.start(_mActivity, AppUrls.privacyUrl) {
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
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Opens the app that matches CATEGORY_APP_EMAIL in a new task, so the user can open the
     * sign-in link mail.
     */
    private fun openEmailApp() {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_APP_EMAIL)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Disables the send button for 60 seconds and shows the remaining seconds. onFinish turns the
     * button back on and restores its label.
     */
    private fun startCountdown() {
        binding.tvSendCode.isClickable = false
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction. For example, 42300 ms left shows "42".
                binding.tvSendCode.text = (millisUntilFinished / 1000).toString()
            }

            override fun onFinish() {
                binding.tvSendCode.isClickable = true
                binding.tvSendCode.text = getString2(R.string.login_Send_verification_code)
            }
        }.start()
    }

    /**
     * Trades a Facebook access token for a Firebase credential, then logs in with the resulting
     * Firebase user.
     */
    private val facebookCallback = object : FacebookCallback<LoginResult> {
        override fun onSuccess(result: LoginResult) {
            LogUtils.info(TAG, "Facebook 登录 onSuccess result = ${result.accessToken.token},${result.accessToken.userId}")
            val credential = FacebookAuthProvider.getCredential(result.accessToken.token)
            // The listener is tied to _mActivity, so Play services removes it when that activity
            // stops.
            auth.signInWithCredential(credential).addOnCompleteListener(_mActivity) { task ->
                if (task.isSuccessful) {
                    val user = auth.currentUser
                    binding.emailInput.setText(user?.email)
                    LogUtils.info(
                        TAG,
                        "Facebook登录成功  uid =${user?.uid},displayName = ${user?.displayName},photoUrl = ${user?.photoUrl},email = ${user?.email}"
                    )
                    login(
                        2,
                        "",
                        "Facebook",
                        user?.uid ?: "",
                        user?.email ?: "",
                        user?.displayName ?: "",
                        user?.photoUrl?.toString() ?: "",
                        "",
                        ""
                    )
                } else {
                    ToastUtils.show("Facebook ${getString2(R.string.login_failed)}:${task.exception?.localizedMessage}")
                    LogUtils.info(TAG, "Facebook 登录失败 exception = ${task.exception?.localizedMessage}")
                }
            }
        }

        override fun onCancel() {
            LogUtils.error(TAG, "Facebook 登录 取消")
            ToastUtils.show("${getString2(R.string.login_signin_with_facebook)} ${getString2(R.string.word_cancel)}")
        }

        override fun onError(error: FacebookException) {
            LogUtils.error(TAG, "Facebook 登录 Throwable = ${error.localizedMessage}")
            ToastUtils.show("Facebook ${getString2(R.string.login_failed)}:${error.localizedMessage}")
        }
    }

    /**
     * Returns the same layout that is passed to the BaseFragment constructor.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_overseaslogin
    }

    /**
     * loginType comes from the callers shown here: 0 for mail code, 1 for password, 2 for a
     * third-party login, 3 for a mail link and 4 for a third-party login retried with a bound mail
     * address. The work runs on Dispatchers.IO, and all toasts and view calls are switched to
     * Main.
     */
    fun login(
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
    ) {
        // lifecycleScope belongs to the fragment, so a request still running when the fragment is
        // destroyed is cancelled.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                withContext(Dispatchers.Main) {
                    ToastUtils.show(getString2(R.string.login_logging_in))
                }
                // A null result is treated as failure below. An exception goes to the catch block,
                // where code 525 is handled specially.
                val infoModel: LoginUserModel? = LoginMgr.instance.requestLogin(
                    loginType,
                    account,
                    thirdPartyType,
                    thirdPartyId,
                    thirdPartyMail,
                    displayName,
                    photoUrl,
                    email,
                    emailCode,
                    password
                )
                withContext(Dispatchers.Main) {
                    CommonLoadView.dismissAll()
                    // Loaders and any bind-mail dialog are closed on every reply, whether it
                    // succeeded or returned null.
                    BindEmailView.clear()
                    if (infoModel == null) {
                        ToastUtils.show("${getString2(R.string.login_failed)}：${getString2(R.string.return_value_null)}")
                        return@withContext
                    }
                    ToastUtils.show(getString2(R.string.login_successful))
                    // The flag is set before the model is stored and serialized, so LoginMgr and
                    // MKWebMgr both see a logged-in user before onLoginSuccess runs.
                    infoModel.isLogin = true
                    LoginMgr.instance.setLoginUserModel(infoModel)
                    MKWebMgr.instance.setLoginUser(GsonUtil.toJson(infoModel))
                    LoginMgr.instance.onLoginSuccess(true, "loginAction", _mActivity)
                }
            } catch (th: Throwable) {
                withContext(Dispatchers.Main) {
                    CommonLoadView.dismissAll()
                    // 第三方登录返回错误码525时，弹出绑定邮箱后再次登录
                    if (loginType == 2 && th.isCodeException() && th.getErrorCode2() == 525) {
                        // Only a type-2 login that fails with code 525 opens the bind-mail dialog.
                        // The retry below uses type 4, so a second 525 ends in the plain failure
                        // toast.
                        BindEmailView.show(_mActivity, object : BindEmailListener {
                            override fun onSubmit(email: String, emailCode: String) {
                                // The retry keeps the original third-party fields, adds the mail
                                // address and code from the dialog, and leaves the account empty.
                                login(
                                    4,
                                    "",
                                    thirdPartyType,
                                    thirdPartyId,
                                    thirdPartyMail,
                                    displayName,
                                    photoUrl,
                                    email,
                                    emailCode
                                )
                            }

                            // Binding errors show their code and message, for example
                            // "(400)message".
                            override fun onFail(code: Int, message: String) {
                                ToastUtils.show("${getString2(R.string.login_bind_failed)}：($code)$message")
                            }
                        })
                    } else {
                        // Any other failure, including a 525 on a login that is not type 2, shows
                        // the error's display message.
                        ToastUtils.show("${getString2(R.string.login_failed)}：${th.getDisplayMessage()}")
                    }
                }
            }
        }
    }

}

// The view names this screen uses for the fields of its layout's binding (the layout has no back view).
private val FragmentOverseasloginBinding.etEmail get() = emailInput
/**
 * Each name maps to one field of the generated binding and adds no other behaviour.
 */
private val FragmentOverseasloginBinding.tvSendCode get() = sendEmailCodeText
private val FragmentOverseasloginBinding.tvLogin get() = loginNextText
private val FragmentOverseasloginBinding.tvSwitchLoginMode get() = loginWithPwdText
private val FragmentOverseasloginBinding.tvEmailLinkLogin get() = emailLinkLoginLayout
private val FragmentOverseasloginBinding.ivGoogle get() = googleLoginLayout
private val FragmentOverseasloginBinding.ivFacebook get() = facebookLoginLayout
private val FragmentOverseasloginBinding.ivTwitter get() = twitterLoginLayout
/**
 * Looked up by id each time it is read. The nullable type lets initViews call it with ?. when that
 * id is absent.
 */
private val FragmentOverseasloginBinding.ivBack: View? get() = root.findViewById(R.id.ivBack)
private val FragmentOverseasloginBinding.tvAgreement get() = agreementTipText
private val FragmentOverseasloginBinding.clPwd get() = pwdLayout
private val FragmentOverseasloginBinding.clEmailCode get() = emailCodeLayout
private val FragmentOverseasloginBinding.tvLoginTip get() = loginTipText
private val FragmentOverseasloginBinding.tvForgetPwd get() = forgetPwdText
private val FragmentOverseasloginBinding.tvLanguage get() = languageText
