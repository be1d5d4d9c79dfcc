package td

import android.app.Activity
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

/** f_2.d: the app's status-bar styling (statusbar.StatusBarUtil); f_2.D: painterResource. */
object f_2 {
    @JvmStatic
    fun d(activity: Activity, padTop: Boolean, darkBackground: Boolean, night: Boolean, color: Int) =
        statusbar.StatusBarUtil.setStatusBar(activity, padTop, darkBackground, night, color)

    @JvmStatic
    fun D(id: Int, composer: k1.r_2, changed: Int): Painter = k1.r_2.call(composer) { painterResource(id) }
}
