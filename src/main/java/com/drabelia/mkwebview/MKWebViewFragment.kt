package com.drabelia.mkwebview

import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.webkit.ValueCallback
import androidx.fragment.app.activityViewModels
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.view.PermissionTipView
import com.drabelia.mkwebview.CallbackHolder.NativeBridge
import com.drabelia.mkwebview.model.MKWebConfig
import com.drabelia.mkwebview.model.OrientationViewModel
import com.drabelia.mkwebview.utils.WebCacheUtil
import com.weikaiyun.fragmentation.SupportFragment
import kotlin.math.abs

/**
 * Only newInstance can build it. Config and bridge are set as plain fields.
 */
class MKWebViewFragment private constructor() : SupportFragment() {

    companion object {
        fun newInstance(
            config: MKWebConfig?,
            nativeBridge: NativeBridge?
        ): MKWebViewFragment {
            val fragment = MKWebViewFragment()
            fragment.nativeBridge = nativeBridge
            // A null config leaves the default MKWebConfig in place.
            config?.let {
                fragment.config = it
            }
            return fragment
        }
    }

    private val orientationModel by activityViewModels<OrientationViewModel>()

    private var config = MKWebConfig()
    var nativeBridge: NativeBridge? = null

    /**
     * Keeps the parent from intercepting while a drag is mostly vertical, and hands horizontal
     * drags back to it.
     */
    class SwipeTouchListener : View.OnTouchListener {
        private var startX = 0f
        private var startY = 0f
        private var directionLocked = false
        private var touchActive = false

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            event ?: return false
            when (event.actionMasked) {
                // The gesture is claimed at DOWN, before the parent can intercept it while the
                // direction is still unknown.
                MotionEvent.ACTION_DOWN -> {
                    startX = event.x
                    startY = event.y
                    directionLocked = false
                    touchActive = true
                    (v?.parent)?.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    // Vertical locks until UP or CANCEL. Horizontal, or equal deltas, is
                    // re-checked on every move: dx 10, dy 4 releases to the parent.
                    if (!directionLocked && touchActive) {
                        val deltaX = abs(event.x - startX)
                        val deltaY = abs(event.y - startY)
                        if (deltaY > deltaX) {
                            directionLocked = true
                        } else {
                            directionLocked = false
                            (v?.parent)?.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                    if (directionLocked) {
                        (v?.parent)?.requestDisallowInterceptTouchEvent(true)
                    }
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    directionLocked = false
                    touchActive = false
                    (v?.parent)?.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Always false, so the view itself still handles every event.
            return false
        }
    }

    fun showLoadingFromHost() {
        nativeBridge?.showLoading(_mActivity, "")
    }

    /**
     * The callback gets an empty array rather than being left unanswered. WebView expects one
     * answer per chooser request.
     */
    private fun resetFileChooser(filePathCallback: ValueCallback<Array<Uri>>) {
        filePathCallback.onReceiveValue(arrayOf())
        PermissionTipView.hide()
    }

    /**
     * Clears the WebView cache first, then calls the library routine with the application context.
     */
    private suspend fun onItemClickMore() {
        WebCacheUtil.clearWebViewCache()
        com.just.agentweb.d.a(AppContext.getContext())
    }
}
