/*
 * Shows a cancellable tip with a title, an optional message, an optional cancel button, a confirm
 * button and a close icon. Callers call setContent to show and fill it, and set callbacks that run
 * when cancel or confirm is pressed. Every button dismisses the dialog, and any dismissal drops
 * both callbacks, so they must be set again for each showing.
 */
package dialog

import viewbinding.ViewBindingDelegate as ViewBindingDelegate2
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.util.getAppDimensionPixelSize
import com.briteto.parent.R
import com.briteto.parent.databinding.DialogPermTipBinding
import res.Dimen
import res.Style
import lifecycle.ActivityWatcher

class PermTipDialog(private val activity: Activity): Dialog(activity,Style.BaseDialogTheme), View.OnClickListener{

    val binding: DialogPermTipBinding by ViewBindingDelegate2(DialogPermTipBinding::class.java)

    /**
     * Null means the matching button only dismisses.
     */
    private var onConfirm: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvCancel.setOnClickListener(this)
        binding.tvConfirm.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
        // The back key cancels the dialog, but a tap outside it does not.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        // Clearing here keeps old callbacks from running on a later showing.
        setOnDismissListener {
            clearCallbacks(it)
        }
        ActivityWatcher.watch(activity) {
            dismissDialog()
        }
    }

    private fun clearCallbacks(di: DialogInterface) {
        onConfirm = null
        onCancel = null
    }

    private fun dismissDialog(){
        dismiss()
    }

    // Shows the dialog; an empty message or cancel text hides that view.
    fun setContent(title: String, message: String, cancel: String, confirm: String){
        // show() runs onCreate on first use, wiring the click listeners before the views are
        // filled.
        show()
        binding.tvTitle.text = title
        binding.tvMessage.text = message
        binding.tvMessage.visibility = if(message.isNotEmpty()) View.VISIBLE else View.GONE
        binding.tvCancel.text = cancel
        binding.tvCancel.visibility = if(cancel.isNotEmpty()) View.VISIBLE else View.GONE
        // The confirm button stays visible even when its text is empty.
        binding.tvConfirm.text = confirm
    }

    fun setOnCancelCallback(callback: (()->Unit)?){
        this.onCancel = callback
    }

    fun setOnConfirmCallback(callback: (()->Unit)?){
        this.onConfirm = callback
    }


    override fun onStart() {
        super.onStart()
        window?.attributes?.apply {
            width = getAppDimensionPixelSize(Dimen.dp_297)
            height = getAppDimensionPixelSize(Dimen.dp_400)
            horizontalMargin = 0f
        }
        // Assigning the attributes back to the window is what applies the new size.
        window?.attributes = window?.attributes
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.tvCancel -> {
                dismiss()
                onCancel?.let { it() }
            }
            R.id.tvConfirm -> {
                dismiss()
                onConfirm?.let { it() }
            }
            // The close icon never runs either callback.
            R.id.iv_close -> {
                dismiss()
            }
        }
    }
}
