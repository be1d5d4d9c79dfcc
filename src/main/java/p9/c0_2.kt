package p9

import com.drabelia.mkwebview.CallbackHolder

/** c0_2.b: the native bridge an H5 page of the app opens with (config.WebPageOptions.DEFAULT). */
object c0_2 {
    @JvmStatic
    val b: CallbackHolder.NativeBridge get() = config.WebPageOptions.DEFAULT
}
