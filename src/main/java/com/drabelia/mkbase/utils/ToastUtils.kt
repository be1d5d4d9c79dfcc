package com.drabelia.mkbase.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** Short toasts on the main thread, from any thread. */
object ToastUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun show(msg: String?) = showToast(Toast.LENGTH_SHORT, msg)

    @JvmStatic
    fun showShort(msg: String?) = showToast(Toast.LENGTH_SHORT, msg)

    @JvmStatic
    fun showToast(msg: String?) = showToast(Toast.LENGTH_SHORT, msg)

    /** [duration] is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1); empty texts show nothing. */
    @JvmStatic
    fun showToast(duration: Int, msg: String?) {
        if (msg.isNullOrEmpty()) return
        val toast = Runnable { Toast.makeText(AppContext.getContext(), msg, duration).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) toast.run() else mainHandler.post(toast)
    }
}

typealias ToastUtil = ToastUtils
