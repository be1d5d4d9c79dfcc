package config

import com.briteto.parent.MKWebMgr
import com.drabelia.mkwebview.CallbackHolder

/** The native bridge an H5 page of the app opens with: the app's MKWebMgr, as the other pages get. */
object WebPageOptions {
    @JvmStatic
    val DEFAULT: CallbackHolder.NativeBridge
        get() = MKWebMgr.getInstance()
}
