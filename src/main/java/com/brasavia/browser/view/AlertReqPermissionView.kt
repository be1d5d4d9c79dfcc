package com.brasavia.browser.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.brasavia.browser.databinding.CustomerServiceReqViewBinding
import java.lang.ref.WeakReference

/** The note on top of the page while the camera permission is asked for: what the scan needs it for. */
object AlertReqPermissionView {
    private var shown: WeakReference<View>? = null

    fun show(activity: Activity) {
        dismiss()
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val binding = CustomerServiceReqViewBinding.inflate(activity.layoutInflater, content, false)
        binding.tvTipsMsg.text = "相机权限使用说明：用于扫描二维码"
        content.addView(binding.root)
        shown = WeakReference(binding.root)
    }

    fun dismiss() {
        val view = shown?.get()
        (view?.parent as? ViewGroup)?.removeView(view)
        shown = null
    }
}
