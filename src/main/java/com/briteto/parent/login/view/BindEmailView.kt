/*
 * Shows a full-screen overlay attached directly to the WindowManager, where the user enters an
 * email address, requests a verification code and submits both to a BindEmailListener. The
 * companion's show builds the view, and the constructor inflates the layout, attaches it to the
 * window and wires the click handlers. hide and clear tear it down through dismiss. The send-code
 * request is signed and posted through RxRequests, and a successful reply starts a 60-second
 * ResendCountDownTimer that keeps the send label unclickable. The request subscriptions and the
 * timer are per-instance state that dismiss releases, while the companion holds at most one
 * instance.
 */
package com.briteto.parent.login.view

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import app.http.RxRequests
import bootstrap.AppBootstrap
import app.util.getAppString
import app.util.getDisplayMessage
import com.briteto.parent.R
import com.briteto.parent.common.utils.DeviceInfo
import com.briteto.parent.common.view.InputView
import com.briteto.parent.login.OverseasLoginFragment
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import listener.BindEmailListener

class BindEmailView : RelativeLayout {

    private var windowManager: WindowManager?=null
    private var layoutParams: WindowManager.LayoutParams?=null
    private var showing = false
    /**
     * Assigned in initView before bindViews installs any handler, so the handlers never see it
     * uninitialized; views made through the XML constructors never assign it.
     */
    private lateinit var onBindEmailListener : BindEmailListener
    /**
     * Latest resend countdown, kept so dismiss can cancel it before ticks write to a detached
     * view.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Collects send-code subscriptions; dismiss clears them, so a reply that arrives after the
     * overlay closes shows no toast and starts no countdown.
     */
    private val disposables = CompositeDisposable()

    /**
     * Used by show: constructing the view also attaches it to the window, so construction alone
     * puts it on screen.
     */
    constructor(context: Context,  onBindEmailListener : BindEmailListener) : super(context){

        initView(context,onBindEmailListener)

    }

    /**
     * These two constructors skip initView, so a view made this way inflates nothing, is not
     * attached and has no handlers.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun initView(context: Context,  onBindEmailListener : BindEmailListener) {

        LayoutInflater.from(context).inflate(R.layout.cl_bind_email_dialog, this)
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager ?: return
        this.onBindEmailListener = onBindEmailListener
        // Full-screen window that hosts this dialog view
        val wl = WindowManager.LayoutParams()
        layoutParams = wl
        wl.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT
        wl.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        wl.gravity = Gravity.CENTER
        wl.format = PixelFormat.TRANSLUCENT
        // If addView throws, the exception reaches show, which logs it and leaves instance null;
        // bindViews only needs the inflated children, so running it after attaching works.
        windowManager!!.addView(this, layoutParams)
        showing = true
        bindViews()

    }

    private fun bindViews() {

        val inEmail = findViewById<InputView>(R.id.inEmail)
        val inEmailCode = findViewById<InputView>(R.id.inEmailCode)
        val tvSendEmailCode = findViewById<TextView>(R.id.tvSendEmailCode)
        val btnSubmit = findViewById<Button>(R.id.btn_submit)
        val imgCancel = findViewById<View>(R.id.img_cancel)

        tvSendEmailCode.setOnClickListener {
            if (!OverseasLoginFragment.isValidEmail(inEmail.text)) {
                ToastUtils.show(getAppString(R.string.login_tip_email_avild))
                return@setOnClickListener
            }
            // One millisecond timestamp string feeds both the signature and the Timestamp
            // parameter, so the two always carry the same value.
            val curTimestamp = System.currentTimeMillis()
            val timestamp = curTimestamp.toString()
            val model = DeviceInfo.getDeviceModel()
            val sn = DeviceInfo.deviceId
            val mailAddress = inEmail.text
            // Signs model, device id, address and timestamp in that order; the same four values
            // are also sent as plain parameters next to Sign.
            val signature = AppBootstrap.buildSign(model, sn, mailAddress, timestamp)
            // observeOn moves both callbacks to the main thread, where the toasts and the
            // countdown's label changes have to run.
            val jsonObject = RxRequests
                .post("/api/guards-overseas/signup-mail-captcha-new")
                .addParam("MailAddress", mailAddress)
                .addParam("Type", 0)
                .addParam("Sign", signature)
                .addParam("Model", model)
                .addParam("SN", sn)
                .addParam("Timestamp", timestamp)
                .asClass(Response::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { response ->

                    ToastUtils.show(getAppString(R.string.login_send_emaicode_success))
                    // Only a successful reply starts the countdown; after a failure the label
                    // stays clickable so the user can try again.
                    startCountDown()

                }, Consumer { thr ->

                    ToastUtils.show(getAppString(R.string.login_send_emaicode_fail) + "：" + getDisplayMessage(thr))

                })
            jsonObject.isDisposed
            // Registered so that dismiss can dispose a request that is still in flight.
            disposables.add(jsonObject)
        }

        // Checks run in order: address format, then a non-empty code. The view is not removed
        // by onSubmit; it stays until the sign-in answers, cancel or the next show.
        btnSubmit.setOnClickListener {

            if (!OverseasLoginFragment.isValidEmail(inEmail.text)) {
                ToastUtils.show(getAppString(R.string.login_tip_email_avild))
                return@setOnClickListener
            }

            if (inEmailCode.text.isEmpty()) {
                ToastUtils.show(getAppString(R.string.login_tip_emailcode_avild))
                return@setOnClickListener
            }

            // The code is checked only for being non-empty; whether it is correct is left to the
            // listener's onSubmit.
            onBindEmailListener.onSubmit(inEmail.text,inEmailCode.text)

        }

        imgCancel.setOnClickListener {
            // The listener receives -1 and the localized cancel word before the overlay is
            // removed.
            onBindEmailListener.onFail(-1,getAppString(R.string.word_cancel))
            hide()
        }

    }

    /**
     * Releases the subscriptions, the countdown and the window attachment in that order. A throw
     * from any step is swallowed and skips the steps after it, but showing is set false either
     * way.
     */
    private fun dismiss() {
        try {
            disposables.clear()
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
            }
            if (windowManager != null) {
                windowManager!!.removeView(this)
            }
        } catch (ex: Throwable) {

        }
        showing = false
    }

    private fun startCountDown() {
        val tvSendEmailCode  = findViewById<TextView>(R.id.tvSendEmailCode)
        // Stays unclickable until ResendCountDownTimer.onFinish restores it.
        tvSendEmailCode.isClickable = false
        countDownTimer = ResendCountDownTimer(tvSendEmailCode)
        countDownTimer?.start()

    }

    /**
     * Counts down 60000 ms in 1000 ms steps and writes the whole seconds left into the label; with
     * 59400 ms left, integer division shows 59.
     */
    internal class ResendCountDownTimer(private val view: TextView) : CountDownTimer(60000, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            view.text = (millisUntilFinished / 1000).toString()
        }

        /**
         * Restores the send label and its clickability after the full minute, unless dismiss
         * cancelled the timer first.
         */
        override fun onFinish() {
            view.isClickable = true
            view.text = getAppString(R.string.login_Send_verification_code)
        }
    }

    companion object {

        // Only one dialog instance is shown at a time
        private  var instance: BindEmailView? = null

        /**
         * Dismisses any overlay still on screen before building a new one, so repeated calls never
         * stack windows; the new view shows itself in its constructor.
         */
        fun show(activity: Activity,  onBindEmailListener : BindEmailListener) {
            try {
                if (instance != null) {
                    instance!!.dismiss()
                }
                // Cleared first, so that if building the new view throws, instance does not keep
                // pointing at the view that was just dismissed.
                instance = null
                instance = BindEmailView(activity, onBindEmailListener)
            } catch (ex: Throwable) {
                LogUtils.error(logTag, "show Throwable = $ex")
            }
        }

        /** Closes the overlay once the sign-in it started has answered (OverseasLoginFragment.login). */
        fun clear() = hide()

        /**
         * Used by the cancel button and by clear; with no instance it only resets instance to
         * null, and any throw is logged.
         */
        private fun hide() {
            try {
                if (instance != null) {
                    instance!!.dismiss()
                }
                instance = null
            } catch (ex: Throwable) {
                LogUtils.error(logTag, "hidden Throwable = $ex")
            }
        }

        private val logTag: String
            get() = tag

        /**
         * logTag reads this through a getter on each use, so declaring it after logTag is fine.
         */
        private val tag = BindEmailView::class.java.simpleName


    }

}
