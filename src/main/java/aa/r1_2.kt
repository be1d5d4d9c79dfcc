package aa

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.briteto.parent.R
import com.briteto.parent.childsettings.ChildSettingsActivity
import k1.r_2
import t9.v_2

/** The age sheet: the wheel of [options] on the selected age, and the confirm button that sends it. */
class r1_2(private val colors: v_2, private val activity: ChildSettingsActivity, private val options: ArrayList<Any>,
           private val flags: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, ignored: Any?): Any? {
        r_2.call(composer as r_2) {
            Column(Modifier.fillMaxWidth().padding(16.dp).navigationBarsPadding()) {
                Text(activity.getString(R.string.child_settings_age), color = colors.c, fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold)
                activity.ageWheelPicker(options, activity.selectedAge.g(), colors, Modifier.fillMaxWidth(),
                    { age -> activity.selectedAge.state.intValue = age as Int }, r_2.current, 0)
                activity.actionButton(activity.getString(R.string.word_confirm), colors, true, true, false,
                    { y_2.sendAge(activity, activity.selectedAge.g()) }, r_2.current, 0, 0)
            }
        }
        return Unit
    }
}
