/*
 * Shows a full-screen overlay that asks for a security password in one of three modes ("AddPwd",
 * "ResetPwd", "CheckPwd") and reports the result through SecurityPwdListener. The companion's
 * show() removes any current overlay and builds a new one, whose constructor inflates the layout,
 * adds the view to the WindowManager and wires the controls. The companion keeps that one instance
 * so hide() can remove it later. On submit, the fields are checked for the current mode, then the
 * guard password endpoints are called with the logged-in user's token and id. Every server
 * response, success or error, first calls hide() and then onSuccess or onFail.
 */
package com.briteto.parent.me.view

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import app.http.RxRequests
import app.util.getAppString
import app.util.getErrorCode2
import app.util.getLocalizedErrorMessage
import com.briteto.parent.R
import com.briteto.parent.common.view.InputView
import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.ToastUtils.showToast
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxhttp.toAwait

class SetSecurityPwdView : RelativeLayout {

    private var layoutParams: WindowManager.LayoutParams? = null
    private var windowManager: WindowManager? = null
    private var isAttached = false
    /**
     * Set only by addToWindow; the attribute-set constructors leave this and the listener
     * uninitialized, so addToWindow must run before setupViews reads them.
     */
    private lateinit var pwdViewType: String
    private lateinit var onSecurityPwdListener: SecurityPwdListener

    constructor(
        context: Context,
        pwdViewType: String,
        onSecurityPwdListener: SecurityPwdListener
    ) : super(context) {
        // This constructor attaches the view to the window at once, so building the object is
        // enough to display it.
        addToWindow(context, pwdViewType, onSecurityPwdListener)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun addToWindow(
        context: Context,
        pwdViewType: String,
        onSecurityPwdListener: SecurityPwdListener
    ) {
        // The layout is inflated into this RelativeLayout itself, so the findViewById calls in
        // setupViews search the dialog's views.
        LayoutInflater.from(context).inflate(R.layout.cl_security_pwd_dialog, this)
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        if (null == windowManager) {
            return
        }
        this.onSecurityPwdListener = onSecurityPwdListener
        this.pwdViewType = pwdViewType
        layoutParams = WindowManager.LayoutParams()
        layoutParams!!.apply {
            // The overlay fills the screen, is locked to portrait and uses a translucent pixel
            // format, so parts of the layout that draw no background let the activity underneath
            // show through.
            type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            gravity = Gravity.CENTER
            format = PixelFormat.TRANSLUCENT
        }
        // The listener and mode are assigned before this point because setupViews, called right
        // after, reads both.
        windowManager!!.addView(this, layoutParams)
        isAttached = true
        setupViews()
    }

    private fun setupViews() {
        val dialogTitle = findViewById<TextView>(R.id.dialog_title)
        val ivOldSecurityPwd = findViewById<InputView>(R.id.iv_old_security_pwd)
        val ivNewSecurityPwd = findViewById<InputView>(R.id.iv_new_security_pwd)
        val ivReSecurityPwd = findViewById<InputView>(R.id.iv_re_security_pwd)
        val btnSubmit = findViewById<Button>(R.id.btn_submit)
        // A mode string other than the three handled leaves every field visible and the layout's
        // own title, and the submit button then does nothing.
        when (pwdViewType) {
            "AddPwd" -> {
                dialogTitle.text = getAppString(R.string.set_security_pwd)
                ivOldSecurityPwd.visibility = GONE
            }
            "ResetPwd" -> {
                dialogTitle.text = getAppString(R.string.reset_security_password)
            }
            "CheckPwd" -> {
                dialogTitle.text = getAppString(R.string.verify_security_password)
                // In verify mode the old-password field serves as the only input, so its hint is
                // changed to ask for the security password.
                ivOldSecurityPwd.editText.hint =
                    getAppString(R.string.enter_the_security_password)
                ivNewSecurityPwd.visibility = GONE
                ivReSecurityPwd.visibility = GONE
            }
        }

        btnSubmit.setOnClickListener {
            when (pwdViewType) {
                "AddPwd" -> {
                    val newPwd = ivNewSecurityPwd.text
                    if (newPwd.isNullOrEmpty()) {
                        showToast(getAppString(R.string.enter_the_security_password))
                        return@setOnClickListener
                    }
                    // Kotlin's != on strings compares content, so this rejects a confirmation that
                    // differs from the new password in any character.
                    if (newPwd != ivReSecurityPwd.text) {
                        showToast(getAppString(R.string.login_passwords_donot_match))
                        return@setOnClickListener
                    }
                    // A missing token or user id is sent as an empty string rather than stopping
                    // the request.
                    RxRequests.post("/api/guards/set-senior-password")
                        .addHeader("token", LoginMgr.getInstance().loginUserModel?.token ?: "")
                        .add("GuardUserId", LoginMgr.getInstance().loginUserModel?.userId ?: "")
                        .add("Password", newPwd)
                        .asClass(Response::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            hide()
                            onSecurityPwdListener.onSuccess()
                        }, {
                            hide()
                            onSecurityPwdListener.onFail(it.getErrorCode2(), it.getLocalizedErrorMessage())
                        })
                        .isDisposed
                }
                "ResetPwd" -> {
                    val oldPwd = ivOldSecurityPwd.text
                    if (oldPwd.isNullOrEmpty()) {
                        showToast(getAppString(R.string.set_security_old_pwd))
                        return@setOnClickListener
                    }
                    val newPwd = ivNewSecurityPwd.text
                    if (newPwd.isNullOrEmpty()) {
                        showToast(getAppString(R.string.set_security_new_pwd))
                        return@setOnClickListener
                    }
                    if (newPwd != ivReSecurityPwd.text) {
                        showToast(getAppString(R.string.login_passwords_donot_match))
                        return@setOnClickListener
                    }

                    // The old password is verified first; only then is the new one set.
                    MainScope().launch(Dispatchers.IO){
                        // await() throws if the check request fails, so the set request is skipped
                        // and the catch block reports the check's error.
                        try {
                            RxRequests.get("/api/guards/check-senior-password")
                                .addHeader("token", LoginMgr.getInstance().loginUserModel?.token ?: "")
                                .add("GuardUserId", LoginMgr.getInstance().loginUserModel?.userId ?: "")
                                .add("password", oldPwd)
                                .toAwait<Response<Any>>()
                                .await()
                            RxRequests.post("/api/guards/set-senior-password")
                                .addHeader("token", LoginMgr.getInstance().loginUserModel?.token ?: "")
                                .add("GuardUserId", LoginMgr.getInstance().loginUserModel?.userId ?: "")
                                .add("Password", newPwd)
                                .toAwait<Response<Any>>()
                                .await()
                            // The requests run on the IO dispatcher; hide() and the listener call
                            // switch to Main because they touch the window and UI.
                            withContext(Dispatchers.Main){
                                hide()
                                onSecurityPwdListener.onSuccess()
                            }
                        }catch (th: Throwable){
                            LogUtils.error(TAG, "ResetPwd Throwable = $th")
                            withContext(Dispatchers.Main){
                                hide()
                                onSecurityPwdListener.onFail(th.getErrorCode2(), th.getLocalizedErrorMessage())
                            }
                        }
                    }
                }
                "CheckPwd" -> {
                    val oldPwd = ivOldSecurityPwd.text
                    if (oldPwd.isNullOrEmpty()) {
                        showToast(getAppString(R.string.enter_the_security_password))
                        return@setOnClickListener
                    }
                    // Verify mode only checks the entered password against the server; nothing is
                    // changed.
                    RxRequests.get("/api/guards/check-senior-password")
                        .addHeader("token", LoginMgr.getInstance().loginUserModel?.token ?: "")
                        .add("GuardUserId", LoginMgr.getInstance().loginUserModel?.userId ?: "")
                        .add("password", oldPwd)
                        .asClass(Response::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            hide()
                            onSecurityPwdListener.onSuccess()
                        }, {
                            hide()
                            onSecurityPwdListener.onFail(it.getErrorCode2(), it.getLocalizedErrorMessage())
                        })
                        .isDisposed
                }
            }
        }

        // Closing by the cancel icon reports onFail with code -1 and the localized cancel text, so
        // listeners can tell it apart from server errors by that code.
        findViewById<View>(R.id.img_cancel).setOnClickListener {
            hide()
            onSecurityPwdListener.onFail(-1, getAppString(R.string.word_cancel))
        }
    }

    /**
     * removeView throws when the view is not attached; that exception is swallowed, so calling
     * dismiss more than once has no further effect.
     */
    fun dismiss() {
        try {
            windowManager?.removeView(this)
        } catch (e: Throwable) {
        }
        isAttached = false
    }

    companion object {
        private val TAG = SetSecurityPwdView::class.java.simpleName
        /**
         * The one overlay currently shown; show() and hide() replace and clear it.
         */
        private var instance: SetSecurityPwdView? = null

        /**
         * The handlers in setupViews call this companion method, so they dismiss whichever overlay
         * is stored in instance, not necessarily the view that handled the click.
         */
        fun hide() {
            try {
                instance?.dismiss()
                instance = null
            } catch (e: Throwable) {
                LogUtils.error(TAG, "hidden Throwable = $e")
            }
        }

        /**
         * Any overlay already shown is removed before the new one is built, so two dialogs never
         * stack through this entry point.
         */
        fun show(
            activity: Activity,
            pwdViewType: String,
            onSecurityPwdListener: SecurityPwdListener
        ) {
            try {
                instance?.dismiss()
                instance = null
                // If the constructor throws, for example while adding the view to the window,
                // instance stays null and the error is only logged; the listener is not called.
                instance = SetSecurityPwdView(activity, pwdViewType, onSecurityPwdListener)
            } catch (e: Throwable) {
                LogUtils.error(TAG, "show Throwable = $e")
            }
        }
    }
}
