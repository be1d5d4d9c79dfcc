package aa

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import com.briteto.parent.R
import com.briteto.parent.childsettings.ChildSettingsActivity
import k1.r_2

/**
 * A dialog's confirm button: selector 25 the avatar dialog's (closes it; an avatar picked from [avatars] stays
 * selected in the dialog state), 24 the app-item dialog's (closes it).
 */
class t0_2 private constructor(private val selector: Int, private val activity: ChildSettingsActivity,
                               private val avatars: List<*>?) : (Any?, Any?) -> Any? {
    constructor(selector: Int, avatars: ArrayList<Any>, activity: ChildSettingsActivity) : this(selector, activity, avatars)
    constructor(selector: Int, activity: ChildSettingsActivity, @Suppress("UNUSED_PARAMETER") item: t9.u_2) :
        this(selector, activity, null)

    override fun invoke(composer: Any?, ignored: Any?): Any? {
        r_2.call(composer as r_2) {
            TextButton(onClick = {
                if (selector == 24) activity.setSelectedAppItem(null) else activity.showAvatars.value = false
            }) { Text(activity.getString(R.string.word_confirm)) }
        }
        return Unit
    }
}
