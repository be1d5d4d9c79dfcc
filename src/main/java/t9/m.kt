package t9

import android.content.Intent
import com.briteto.parent.childsettings.ChildSettingsActivity
import com.briteto.parent.strategy.activity.AllAppsActivity
import u9.p_2

/**
 * The child-settings screen's handlers for one child, by selector: 0 the iOS child's "remove control" (the
 * unbind-and-uninstall checklist), 1 the main unbind button (the unConnector page), 2 the app management row (the
 * child's app list, with the child selected).
 */
class m(private val activity: ChildSettingsActivity, private val state: p_2, private val selector: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (selector) {
            0 -> b_2(activity, 7).invoke()
            1 -> activity.openUnbindPage(state)
            2 -> {
                activity.switchToUser(state)
                activity.startActivity(Intent(activity, AllAppsActivity::class.java))
            }
        }
        return Unit
    }
}
