package t9

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.briteto.parent.R
import com.briteto.parent.childsettings.ChildSettingsActivity
import k1.r_2
import u9.p_2

/**
 * The content of a card of the child-settings screen: built as (state, activity, colors) it is the header (avatar,
 * which opens the avatar dialog, name and device model); as (colors, activity, state) the info card (age with its
 * change buttons, model and system).
 */
class j_2 private constructor(private val state: p_2, private val activity: ChildSettingsActivity, private val colors: v_2,
                              private val header: Boolean) : (Any?, Any?, Any?) -> Any? {
    constructor(state: p_2, activity: ChildSettingsActivity, colors: v_2) : this(state, activity, colors, true)
    constructor(colors: v_2, activity: ChildSettingsActivity, state: p_2) : this(state, activity, colors, false)

    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        val c = composer as r_2
        val user = state.a
        val device = state.b
        if (header) {
            r_2.call(c) {
                Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    activity.avatarImage(user.avatar, user.name, colors, 64f, Modifier, { activity.showAvatars.value = true },
                        r_2.current, 0, 8 or 0x10)
                    Spacer(Modifier.width(14.dp))
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(user.name, color = colors.c, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                        Text(device.marketingName?.ifBlank { null } ?: user.model, color = colors.d, fontSize = 13.sp)
                    }
                }
            }
        } else {
            activity.labeledActionsRow(ageLabel(state.d), colors, { openAgeSheet() }, { openAgeSheet() }, c, 0)
            activity.sectionDivider(colors, c, 0)
            activity.infoRow(activity.getString(R.string.child_settings_model), user.model, colors, null, null, c, 0, 0x30)
            val system = if (user.isIOS()) user.brand else listOf(device.osName, device.osVersion, device.androidVersion)
                .filter { it.isNotBlank() }.joinToString(" ")
            activity.infoRow(activity.getString(R.string.child_settings_system), system, colors, null, null, c, 0, 0x30)
        }
        return Unit
    }

    private fun openAgeSheet() {
        activity.selectedAge.state.intValue = state.d ?: 18
        activity.showAgeSelector.value = true
    }

    companion object {
        /** How an age is shown: 2 as "<3", 19 as "18+", none as "-". */
        @JvmStatic
        fun ageLabel(age: Int?): String = when (age) {
            null -> "-"
            2 -> "<3"
            19 -> "18+"
            else -> age.toString()
        }
    }
}
