package jb

import com.briteto.parent.childsettings.ChildSettingsActivity
import kotlinx.coroutines.CoroutineScope

/** The app-item dialog's effect: the item's app is that of the child shown, so the child is selected for it. */
class x_2(private val activity: ChildSettingsActivity, private val item: t9.u_2,
          @Suppress("UNUSED_PARAMETER") continuation: Any?, private val flags: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.getCurrentState()?.let { activity.switchToUser(it) }
    }
}
