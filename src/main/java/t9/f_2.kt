package t9

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import com.briteto.parent.R
import com.briteto.parent.childsettings.ChildSettingsActivity
import k1.r_2

/**
 * Composable blocks of the child-settings screen: with a selector, 2 the whole screen (ComposeView content), 1 and 4
 * the cancel buttons of the avatar and app-section dialogs, 3 and 5 the confirm buttons of the app-section and lock
 * dialogs, 0 the app-item dialog's cancel button; with [changed] alone, the screen's recomposition.
 */
class f_2 private constructor(private val activity: ChildSettingsActivity, private val selector: Int,
                              private val changed: Int) : (Any?, Any?) -> Any? {
    constructor(activity: ChildSettingsActivity, selector: Int, @Suppress("UNUSED_PARAMETER") marker: Byte) :
        this(activity, selector, 0)

    constructor(activity: ChildSettingsActivity, changed: Int) : this(activity, -1, changed)

    override fun invoke(composer: Any?, ignored: Any?): Any? {
        val c = composer as r_2
        when (selector) {
            -1 -> activity.screenContent(changed or 1, c)
            2 -> activity.screenContent(0, c)
            else -> r_2.call(c) {
                val cancel = selector == 0 || selector == 1 || selector == 4
                TextButton(onClick = {
                    when (selector) {
                        0 -> activity.setSelectedAppItem(null)
                        1 -> activity.showAvatars.value = false
                        5 -> activity.showLockSection.value = false
                        else -> activity.showAppSection.value = false
                    }
                }) { Text(activity.getString(if (cancel) R.string.word_cancel else R.string.word_confirm)) }
            }
        }
        return Unit
    }
}
