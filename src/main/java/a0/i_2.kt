package a0

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

/** i_2.a: animateDpAsState(target); the state's value is the decompiled Dp (s3.f_2). */
object i_2 {
    @JvmStatic
    fun a(target: Float, spec: Any?, composer: k1.r_2, changed: Int, mask: Int): State<Any?> = k1.r_2.call(composer) {
        val animated = animateDpAsState(target.dp, label = "dp")
        remember(animated) { derivedStateOf { s3.f_2(animated.value.value) } }
    }
}
