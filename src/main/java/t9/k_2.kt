package t9

import com.briteto.parent.childsettings.ChildSettingsActivity

/**
 * Follows a change of the child's data into the child-settings screen (selectors 0 bind info, 1 device state, 3
 * iOS MDM state, 4 online status): the state is read again, and kept when the child is gone.
 */
class k_2(private val activity: ChildSettingsActivity, private val selector: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        activity.stateLoader?.g()?.let { activity.setCurrentState(it) }
        return Unit
    }
}
