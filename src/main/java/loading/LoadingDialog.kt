package loading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import k1.r_2

/** A progress dialog over the page while work runs; dismissing it calls [onDismiss]. */
object LoadingDialog {
    @JvmStatic
    fun render(changed: Int, composer: r_2, onDismiss: Function0<Any?>) = composer.compose {
        Dialog(onDismissRequest = { onDismiss() }) {
            CircularProgressIndicator(
                Modifier.background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp)).padding(24.dp)
            )
        }
    }
}
