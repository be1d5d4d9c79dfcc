package l9

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/** a_2.w: a lifecycle owner's lifecycleScope; a_2.i: Modifier.clip(shape). */
object a_2 {
    @JvmStatic
    fun w(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun i(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)
}
