/*
 * Shows an app-update prompt filled from an AppCloudModel, with the change notes split into one
 * entry per line. onCreate wires both buttons, blocks back-press and outside-touch cancelling, and
 * dismisses the dialog when ActivityWatcher fires for the host activity. showUpdate fills the
 * text, and hides the close icon when the update is mandatory so only the update button remains.
 * Pressing update dismisses the dialog and then runs updateCallback.
 */
package com.briteto.parent.update

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import viewbinding.ViewBindingDelegate as DialogBindingProperty
import com.briteto.parent.R
import com.briteto.parent.databinding.DialogVersionUpdateBinding
import com.briteto.parent.update.model.AppCloudModel
import ext.AppResources
import ext.gone
import lifecycle.ActivityWatcher

class VersionUpdateDialog(private val activity: Activity) :
    Dialog(activity, R.style.BaseDialogTheme), View.OnClickListener {
    
    private val binding by DialogBindingProperty(DialogVersionUpdateBinding::class.java)
    var updateCallback: (() -> Unit)? = null

    /**
     * show() comes first because Dialog.show() runs onCreate on the first call, so the view is set
     * up before binding is touched.
     */
    fun showUpdate(model: AppCloudModel) {
        show()
        binding.tvMessage.isEnabled = true
        binding.tvMessage.setText(formatMessage(model.updateMessage))
        if (model.isMustUpdate) {
            binding.ivClose.gone()
        }
    }

    /**
     * Null or empty input yields the fixed fallback text; otherwise every kept entry ends with a
     * newline, e.g. "a##b##" splits to ["a","b",""] and becomes "a\nb\n".
     */
    fun formatMessage(updateMessage: String?): String {
        val versionInfo = StringBuilder()
        if (updateMessage.isNullOrEmpty()) {
            return "1、修复已知问题。"
        }
        // Entries are separated by "##"; each non-empty one becomes its own line
        val changeInfos = updateMessage.split("##").toTypedArray()
        for (info in changeInfos) {
            if (info.isNotEmpty()) {
                versionInfo.append(info).append("\n")
            }
        }
        return versionInfo.toString()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> {
                dismiss()
            }
            R.id.tv_update -> {
                // Dismiss listeners are delivered through a posted message, so updateCallback is
                // still set when it is invoked on the next line.
                dismiss()
                updateCallback?.invoke()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvUpdate.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Dropping the callback on dismiss stops a later dismissal from reusing the lambda and
        // releases whatever it captured.
        setOnDismissListener {
            updateCallback = null
        }
        ActivityWatcher.watch(activity) {
            dismiss()
        }
        binding.ivTopImage.setImageResource(R.mipmap.icon_upgrade_green)
        binding.tvUpdate.setBackgroundResource(R.drawable.update_btn_selector_green)
    }

    override fun onStart() {
        super.onStart()
        val window = window
        val params = window?.attributes
        if (params != null) {
            // Width is fixed to the dp_250 dimension; writing attributes back below is what makes
            // the window apply it, and a null window skips both steps.
            params.width = AppResources.getDimensionPixelSize(R.dimen.dp_250)
            params.horizontalMargin = 0f
        }
        window?.attributes = params
    }
}
