package ext

import android.view.View
import androidx.fragment.app.Fragment
import app.util.getAppDimensionPixelSize
import app.util.getDisplayMessage
import app.util.getString2

/** The resource look-ups of app.util under the object name some screens call them by. */
object AppResources {
    fun getString(fragment: Fragment, resId: Int): String = fragment.getString2(resId)

    fun getDimensionPixelSize(resId: Int): Int = getAppDimensionPixelSize(resId)
}

/** A throwable as the "(code)message。" text of [getDisplayMessage]. */
object ErrorUtils {
    fun getMessage(e: Throwable): String = e.getDisplayMessage()
}

fun View.gone() {
    visibility = View.GONE
}
