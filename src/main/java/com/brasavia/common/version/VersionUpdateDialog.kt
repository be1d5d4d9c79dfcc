/*
 * Shows an app-update notice as a fixed-width, non-cancelable dialog. showUpdate opens the dialog
 * and fills it from an AppCloudModel: the message is split on "##" into lines, the close button is
 * hidden for a forced update, and the button label changes when only an install is left. onCreate
 * connects both buttons and back handling. Tapping update dismisses the dialog and then runs the
 * callback from setUpdateCallback. Dismissal clears that callback, so it must be set again before
 * each showing.
 */
package com.brasavia.common.version

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.brasavia.browser.DrawableIds
import com.brasavia.browser.IconIds
import com.brasavia.browser.StyleIds
import com.brasavia.browser.ViewIds
import com.brasavia.browser.databinding.DialogVersionUpdateBinding
import com.brasavia.common.version.model.AppCloudModel
import app.util.getAppDimensionPixelSize as dimenSize
import ext.gone
import q3.addOnBackPressed
import viewbinding.ViewBindingDelegate
import t5.DimenIds

class VersionUpdateDialog(private val activity: AppCompatActivity) : Dialog(activity, StyleIds.BaseDialogTheme), View.OnClickListener {

    private val bindingDelegate: ViewBindingDelegate<DialogVersionUpdateBinding> =
            ViewBindingDelegate(DialogVersionUpdateBinding::class.java)
    private val binding: DialogVersionUpdateBinding by bindingDelegate

    private var updateCallback: (() -> Unit)? = null

    /**
     * 显示版本更新内容
     */
    fun showUpdate(model: AppCloudModel, needInstall: Boolean) {
        // show() comes first so that, on the first call, onCreate has already run and set up the
        // views before they are filled.
        show()
        binding.tvMessage.isEnabled = true
        binding.tvMessage.text = formatMessage(model.msg)
        // Nothing here makes the close button visible again, so once hidden it stays hidden for
        // later calls on the same dialog.
        if (model.isMustUpdate) {
            binding.ivClose.gone()
        }

        // When needInstall is false, the button keeps the label from the layout.
        if (needInstall) {
            binding.tvUpdate.text = "安装"
        }
    }

    // 按 "##" 拆分，每段一行
    fun formatMessage(message: String?): String {
        val sb = StringBuilder()
        // A null message gives "". For example, "a##b####c" gives "a\nb\nc\n": empty pieces are
        // dropped and each kept line ends with a newline.
        val split: List<String> = message.orEmpty().split("##")
        split.forEach { line ->
            if (line.isNotEmpty()) {
                sb.append(line)
                sb.append("\n")
            }
        }
        return sb.toString()
    }

    /**
     * 更新回调监听
     */
    fun setUpdateCallback(updateCallback: (() -> Unit)?) {
        this.updateCallback = updateCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.tvUpdate.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
        // With cancel turned off, touching outside does not close the dialog; only the dismiss()
        // calls below do.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Clearing here means a callback set for one showing never fires after a later showing
        // unless it is set again.
        setOnDismissListener {
            updateCallback = null
        }
        activity.addOnBackPressed {
            dismiss()
        }
        binding.ivTopImage.setImageResource(IconIds.icon_upgrade_green)
        binding.tvUpdate.setBackgroundResource(DrawableIds.update_btn_selector_green)
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.tv_update -> {
                // The callback is read right after dismiss(), so the update action still runs for
                // this tap.
                dismiss()
                updateCallback?.invoke()
            }

            ViewIds.iv_close -> dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every show, so the width of dp_250 in pixels is applied again each time.
        val params = window?.attributes
        params?.width = dimenSize(DimenIds.dp_250)
        params?.horizontalMargin = 0f
        window?.attributes = params
    }

}
