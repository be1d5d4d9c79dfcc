/*
 * Runs a password-reset screen in one of two fixed modes: phone with an SMS code, or email with an
 * email code. Tapping a send button validates the address, then sends a signed GET request
 * carrying the device model, device id and a timestamp. On success a shared 60-second countdown
 * locks both send buttons. The next button validates every field and posts the reset from a
 * coroutine, showing a loading view, then a toast, and closes the screen two seconds after
 * success. The timer and the Rx subscriptions live in fields so that onDestroyView can stop them.
 */
package com.briteto.parent.login

import android.os.CountDownTimer
import android.view.View
import app.util.getDisplayMessage
import app.util.getString2
import bootstrap.AppBootstrap
import com.briteto.parent.R
import com.briteto.parent.common.utils.DeviceInfo
import com.briteto.parent.databinding.FragmentForgetpwdBinding
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.utils.PhoneUtils as ValidateUtils
import com.drabelia.mkbase.view.CommonLoadView
import viewbinding.ViewBindingDelegate as ViewBindingDelegate3
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.http.RxRequests
import rxhttp.toAwait

/**
 * usePhoneLogin is fixed for the life of the fragment: it decides which input rows initViews shows
 * and which reset method the next button calls.
 */
class ForgetPwdFragment(
    private val usePhoneLogin: Boolean = true, // true 使用手机登录，false 使用邮箱登录
) : BaseFragment(R.layout.fragment_forgetpwd) {

    /**
     * Every handler, both reset methods and the countdown timer read and write views only through
     * this binding.
     */
    private val binding by ViewBindingDelegate3(FragmentForgetpwdBinding::class.java, this)

    /**
     * Kept so onDestroyView can cancel the running countdown; each successful code request
     * replaces it with a new timer.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Holds the subscriptions of both code requests; clearing it disposes them, so a response
     * arriving after the view is gone does not reach the toast or countdown callbacks.
     */
    private val disposables = CompositeDisposable()
    /**
     * Log tag used by the error logging of both reset methods.
     */
    private val tag = "MainLoginFragment"

    /** Closes this screen, back to the sign-in screen that opened it. */
    private fun finish() = pop()

    override fun initViews() {

        binding.backButton.setOnClickListener {
            finish()
        }
        // Phone mode shows the phone and SMS-code rows and hides the email rows; email mode does
        // the reverse. The password rows are left as the layout sets them.
        binding.clPhone.visibility = if (usePhoneLogin) View.VISIBLE else View.GONE
        binding.clSmsCode.visibility = if (usePhoneLogin) View.VISIBLE else View.GONE
        binding.clEmail.visibility = if (!usePhoneLogin) View.VISIBLE else View.GONE
        binding.clEmailCode.visibility = if (!usePhoneLogin) View.VISIBLE else View.GONE

        binding.sendSmsCodeText.setOnClickListener {
            // An invalid number stops here with a toast, and no request is sent.
            if (!ValidateUtils.isPhoneNumber(binding.phoneInput.text)) {
                ToastUtils.show(getString2(R.string.login_tip_phonne_number_avild))
                return@setOnClickListener
            }
            // The one timestamp string is used both in the signature and as the Timestamp
            // parameter, so the two always match.
            val timestamp = "" + System.currentTimeMillis()
            val deviceInfo = DeviceInfo
            val model = deviceInfo.getDeviceModel()
            val sn = deviceInfo.deviceId
            val phoneStr = binding.phoneInput.text
            // The signature covers model, sn, phone and timestamp, and the same four values are
            // sent as query parameters next to it.
            val sign = AppBootstrap.createSign(model, sn, phoneStr, timestamp)

            // Results are observed on the main thread, so the toasts and startCountdown run on the
            // UI thread.
            RxRequests.get("/api/guards/signup-captcha-new")
                .add("UserName", phoneStr)
                .add("Model", model)
                .add("SN", sn)
                .add("Timestamp", timestamp)
                .add("Sign", sign)
                .add("Type", 3)
                .asClass(Response::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        ToastUtils.show(getString2(R.string.login_send_smscode_success))
                        // The countdown starts only after a successful send, so a failed send
                        // leaves the button clickable for a retry.
                        startCountdown()
                    },
                    {
                        // The failure toast is the fixed message followed by a full-width colon
                        // and the error's display text.
                        ToastUtils.show(getString2(R.string.login_send_smscode_fail) + "：" + getDisplayMessage(it))
                    }
                )
                .also { disposables.add(it) }
                .isDisposed
        }
        binding.sendEmailCodeText.setOnClickListener {
            // Uses the email check from OverseasLoginFragment; an invalid address ends with a
            // toast and no request.
            if (!OverseasLoginFragment.isValidEmail(binding.emailInput.text)) {
                ToastUtils.show(getString2(R.string.login_tip_email_avild))
                return@setOnClickListener
            }
            val timestamp = "" + System.currentTimeMillis()
            val deviceInfo = DeviceInfo
            val model = deviceInfo.getDeviceModel()
            val sn = deviceInfo.deviceId
            val emailStr = binding.emailInput.text
            // Same signing as the SMS path, with the email address in place of the phone number.
            val sign = AppBootstrap.createSign(model, sn, emailStr, timestamp)

            RxRequests.get("/api/guards-overseas/signup-mail-captcha-new")
                .add("MailAddress", emailStr)
                .add("Type", 0)
                .add("Sign", sign)
                .add("Model", model)
                .add("SN", sn)
                .add("Timestamp", timestamp)
                .asClass(Response::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        ToastUtils.show(getString2(R.string.login_send_emaicode_success))
                        startCountdown()
                    },
                    {
                        ToastUtils.show(getString2(R.string.login_send_emaicode_fail) + "：" + getDisplayMessage(it))
                    }
                ).also { disposables.add(it) }.isDisposed
        }


        // Dispatches by the mode fixed at construction, so only the fields shown for that mode are
        // read.
        binding.loginNextText.setOnClickListener {
            if (usePhoneLogin) {
                findPwdCn()
            } else {
                findPwdOverSeas()
            }
        }
    }

    /**
     * The checks run in order: phone, code, password, confirmation, match. The first failure shows
     * its toast and ends the coroutine, so only one message appears. With an empty code and
     * mismatched passwords, only the code toast is shown.
     */
    fun findPwdCn() {
        MainScope().launch(Dispatchers.IO) {
            try {
                if (!ValidateUtils.isPhoneNumber(binding.phoneInput.text)) {
                    ToastUtils.show(getString2(R.string.login_tip_phonne_number_avild))
                    return@launch
                }
                if (binding.smsCodeInput.text.isEmpty()) {
                    ToastUtils.show(getString2(R.string.login_tip_smscode_avild))
                    return@launch
                }
                if (binding.pwdInput.text.isEmpty()) {
                    ToastUtils.show(getString2(R.string.login_input_new_password))
                    return@launch
                }
                if (binding.confirmPwdInput.text.isEmpty()) {
                    ToastUtils.show(getString2(R.string.login_input_new_password_again))
                    return@launch
                }
                // Both password fields must be equal by equals before any request is made.
                if (binding.pwdInput.text != binding.confirmPwdInput.text) {
                    ToastUtils.show(getString2(R.string.login_passwords_donot_match))
                    return@launch
                }
                // The loading view appears only after every check has passed, so a validation
                // failure never leaves it on screen.
                withContext(Dispatchers.Main) {
                    CommonLoadView.show(getString2(R.string.login_resetting_password))
                }
                // await suspends until the response arrives; a failed request throws into the
                // catch block below.
                val resp = RxRequests.post("/api/guards/reset-guard-password")
                    .add("MpCode", "SXB")
                    .add("UserName", binding.phoneInput.text)
                    .add("Captcha", binding.smsCodeInput.text)
                    .add("Password", binding.pwdInput.text)
                    .toAwait<Response<Any>>()
                    .await()
                // Dismisses the loading view and shows success on the main thread.
                withContext(Dispatchers.Main) {
                    CommonLoadView.dismissAll()
                    ToastUtils.show(getString2(R.string.login_reset_password_successful))
                }
                // The two-second pause leaves the success toast visible before the screen closes.
                // isAdded skips pop if the fragment was removed during the wait.
                delay(2000)
                withContext(Dispatchers.Main) {
                    if (isAdded) finish()
                }
            } catch (throwable: Throwable) {
                // Any throwable lands here. dismissAll is called even when the failure happened
                // before the loading view was shown.
                withContext(Dispatchers.Main) {
                    CommonLoadView.dismissAll()
                }
                // The full stack trace is logged before the failure toast is shown.
                LogUtils.error(tag, "登录 Throwable = " + throwable.stackTraceToString())
                ToastUtils.show(getString2(R.string.login_reset_password_failed) + ":" + getDisplayMessage(throwable))
            }
        }
    }

    /**
     * Same sequence as findPwdCn, but with the email and email-code fields, the overseas endpoint
     * and no MpCode parameter.
     */
    fun findPwdOverSeas() {

        MainScope().launch(Dispatchers.IO) {
            try {
                if (!OverseasLoginFragment.isValidEmail(binding.emailInput.text)) {
                    ToastUtils.show(getString2(R.string.login_tip_email_avild))
                    return@launch
                }
                if (binding.emailCodeInput.text.isEmpty()) {
                    ToastUtils.show(getString2(R.string.login_tip_emailcode_avild))
                    return@launch
                }
                if (binding.pwdInput.text.isEmpty()) {
                    ToastUtils.show(getString2(R.string.login_input_new_password))
                    return@launch
                }
                if (binding.confirmPwdInput.text.isEmpty()) {
                    ToastUtils.show(getString2(R.string.login_input_new_password_again))
                    return@launch
                }
                if (binding.pwdInput.text != binding.confirmPwdInput.text) {
                    ToastUtils.show(getString2(R.string.login_passwords_donot_match))
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    CommonLoadView.show(getString2(R.string.login_resetting_password))
                }
                // UserName carries the email address on this endpoint.
                val resp = RxRequests.post("/api/guards-overseas/reset-guard-password")
                    .add("UserName", binding.emailInput.text)
                    .add("Captcha", binding.emailCodeInput.text)
                    .add("Password", binding.pwdInput.text)
                    .toAwait<Response<Any>>()
                    .await()
                withContext(Dispatchers.Main) {
                    CommonLoadView.dismissAll()
                    ToastUtils.show(getString2(R.string.login_reset_password_successful))
                }
                delay(2000)
                withContext(Dispatchers.Main) {
                    if (isAdded) finish()
                }
            } catch (throwable: Throwable) {
                withContext(Dispatchers.Main) {
                    CommonLoadView.dismissAll()
                }
                LogUtils.error(tag, "登录 Throwable = " + throwable.stackTraceToString())
                ToastUtils.show(getString2(R.string.login_reset_password_failed) + ":" + getDisplayMessage(throwable))
            }
        }
    }


    /**
     * Disables both send buttons whatever the mode, since one timer serves both labels.
     */
    private fun startCountdown() {
        binding.sendSmsCodeText.isClickable = false
        binding.sendEmailCodeText.isClickable = false
        // Runs 60000 ms with a tick every 1000 ms. Integer division shows whole seconds left, so
        // 45300 ms becomes "45". The buttons stay unclickable while it runs, so no second timer
        // can start from a tap.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.sendSmsCodeText.text = (millisUntilFinished / 1000).toString()
                binding.sendEmailCodeText.text = (millisUntilFinished / 1000).toString()
            }

            // Restores clickability and the original label on both buttons.
            override fun onFinish() {
                binding.sendSmsCodeText.isClickable = true
                binding.sendEmailCodeText.isClickable = true
                binding.sendSmsCodeText.setText(getString2(R.string.login_Send_verification_code))
                binding.sendEmailCodeText.setText(getString2(R.string.login_Send_verification_code))
            }
        }.start()
    }

    /**
     * Cancelling the timer stops ticks from writing to the views of a destroyed layout. Clearing
     * the disposables drops any pending code requests.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
        disposables.clear()
    }
}

// The view names this screen uses for the fields of its layout's binding.
private val FragmentForgetpwdBinding.backButton get() = ivBack
/**
 * These aliases are private to this file, so other users of the binding see only the generated
 * names.
 */
private val FragmentForgetpwdBinding.sendSmsCodeText get() = tvSendSmsCode
private val FragmentForgetpwdBinding.sendEmailCodeText get() = tvSendEmailCode
private val FragmentForgetpwdBinding.phoneInput get() = inPhone
private val FragmentForgetpwdBinding.emailInput get() = inEmail
private val FragmentForgetpwdBinding.smsCodeInput get() = inSmsCode
private val FragmentForgetpwdBinding.emailCodeInput get() = inEmailCode
private val FragmentForgetpwdBinding.pwdInput get() = inPwd
private val FragmentForgetpwdBinding.confirmPwdInput get() = inConfirmPwd
private val FragmentForgetpwdBinding.loginNextText get() = tvLoginNext
