package t9

import android.content.Intent
import com.briteto.parent.childsettings.ChildSettingsActivity
import com.briteto.parent.childsettings.ChildUnbindUninstallActivity

/**
 * The child-settings screen's handlers without arguments, by selector: 2, 3, 5, 6 and 21 close the avatar, app,
 * age, lock and app-item dialogs; 4 gives the child's id from the launch intent; 7 opens the unbind-and-uninstall
 * checklist; 8 and 9 ask the iOS child to hide its icon or restart its MDM control; 17 re-reads the state after a
 * device action.
 */
class b_2(private val activity: ChildSettingsActivity, private val selector: Int) : () -> Any? {
    override fun invoke(): Any? = with(activity) {
        when (selector) {
            2 -> showAvatars.value = false
            3 -> showAppSection.value = false
            4 -> return intent.getStringExtra("user_id").orEmpty()
            5 -> showAgeSelector.value = false
            6 -> showLockSection.value = false
            7 -> startActivity(Intent(this, ChildUnbindUninstallActivity::class.java).putExtra("user_id", getChildUserId())
                .putExtra("current_guardian_is_master", isCurrentUserMaster() == true)
                .putExtra("guardian_count", (guardianList.value as List<*>).size))
            8 -> requestDeviceAction(false)
            9 -> requestDeviceAction(true)
            17 -> stateLoader?.g()?.let { setCurrentState(it) }
            21 -> setSelectedAppItem(null)
            else -> Unit
        }
        Unit
    }
}
