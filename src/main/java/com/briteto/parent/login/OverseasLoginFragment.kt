package com.briteto.parent.login

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.util.getDisplayMessage
import app.util.getErrorCode2
import app.util.getString2
import app.util.isCodeException
import callback.BindEmailListener
import com.facebook.FacebookException
import com.facebook.login.l_2
import com.briteto.parent.MKWebMgr
import com.briteto.parent.R
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.LoginUserModel
import com.briteto.parent.login.view.BindEmailView
import com.google.firebase.auth.FirebaseAuth
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonLoadView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import m3.f_2
import n0.j_2

class OverseasLoginFragment : BaseMainFragment() {

    private val TAG = "OverseasLoginFragment"
    private lateinit var binding: FragmentOverseasloginBinding
    private lateinit var auth: FirebaseAuth

    private val facebookCallback = object : j_2<l_2> {
        override fun onSuccess(result: l_2) {
            LogUtils.info(TAG, "Facebook 登录 onSuccess result = ${result.a().n()},${result.a().o()}")
            val credential = f_2.a(result.a().n())
            // The listener is tied to the activity, so Firebase drops it when the activity stops
            // and a late result is not delivered.
            auth.signInWithCredential(credential).addOnCompleteListener(_mActivity) { task ->
                if (task.isSuccessful) {
                    val user = auth.currentUser
                    binding.userEdit.setText(user?.email)
                    LogUtils.info(
                        TAG,
                        "Facebook登录成功  uid =${user?.uid},displayName = ${user?.displayName},photoUrl = ${user?.photoUrl},email = ${user?.email}"
                    )
                    // Type 2 sends the Firebase uid, email, name and photo. Null fields become "",
                    // and account, email and emailCode stay empty until the bind-email retry fills
                    // the last two.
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

        override fun a(error: FacebookException) {
            LogUtils.error(TAG, "Facebook 登录 Throwable = ${error.localizedMessage}")
            ToastUtils.show("Facebook ${getString2(R.string.login_failed)}:${error.localizedMessage}")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_overseaslogin
    }

    override fun initView(view: View) {
        binding = FragmentOverseasloginBinding.bind(view)
        // Must run before the callback can fire, since auth is lateinit and an early access would
        // throw.
        auth = FirebaseAuth.getInstance()
    }

    fun login(
        loginType: Int,
        account: String,
        thirdPartyType: String,
        thirdPartyId: String,
        thirdPartyMail: String,
        displayName: String,
        photoUrl: String,
        email: String,
        emailCode: String
    ) {
        // The request runs on the IO dispatcher. Every toast, view and activity call switches to
        // Main first.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                withContext(Dispatchers.Main) {
                    ToastUtils.show(getString2(R.string.login_logging_in))
                }
                val infoModel: LoginUserModel? = LoginMgr.instance.requestLogin(
                    loginType,
                    account,
                    thirdPartyType,
                    thirdPartyId,
                    thirdPartyMail,
                    displayName,
                    photoUrl,
                    email,
                    emailCode
                )
                withContext(Dispatchers.Main) {
                    // Hidden before the null check, so the loading view closes on every outcome,
                    // including the catch path.
                    CommonLoadView.hide()
                    if (infoModel == null) {
                        ToastUtils.show("${getString2(R.string.login_failed)}：${getString2(R.string.return_value_null)}")
                        // A null result leaves no login state stored and does not navigate.
                        return@withContext
                    }
                    ToastUtils.show(getString2(R.string.login_successful))
                    // Set before storing and serializing, so both the stored model and the JSON
                    // passed to MKWebMgr carry the logged-in flag.
                    infoModel.isLogin = true
                    LoginMgr.instance.setLoginUserModel(infoModel)
                    MKWebMgr.instance.setLoginUser(GsonUtil.toJson(infoModel))
                    // Runs last, after both stores hold the new user.
                    LoginMgr.instance.onLoginSuccess(true, "loginAction", _mActivity)
                }
            } catch (th: Throwable) {
                withContext(Dispatchers.Main) {
                    CommonLoadView.hide()
                    // 第三方登录返回错误码525时，弹出绑定邮箱后再次登录
                    if (loginType == 2 && th.isCodeException() && th.getErrorCode2() == 525) {
                        BindEmailView.show(_mActivity, object : BindEmailListener {
                            override fun onSuccess(email: String, emailCode: String) {
                                // Retries with type 4 and the bound email and code. The 525 branch
                                // only matches type 2, so a second 525 shows the general failure
                                // toast and does not reopen the dialog.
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

                            override fun onFail(code: Int, message: String) {
                                ToastUtils.show("${getString2(R.string.login_bind_failed)}：($code)$message")
                            }
                        })
                    } else {
                        ToastUtils.show("${getString2(R.string.login_failed)}：${th.getDisplayMessage()}")
                    }
                }
            }
        }
    }

}
