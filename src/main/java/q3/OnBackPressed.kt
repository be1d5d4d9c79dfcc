package q3

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback

/** Runs block on the activity's back press, in place of its default back handling. */
fun ComponentActivity.addOnBackPressed(block: () -> Unit) {
    onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = block()
    })
}
