package aa

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.briteto.parent.childsettings.ChildSettingsActivity
import k1.r_2
import t9.v_2

/** The avatar dialog's grid: the default avatars four to a row; a tap selects one (ringed in the accent colour). */
class x0_2(private val avatars: ArrayList<Any>, private val activity: ChildSettingsActivity, private val colors: v_2,
           private val flags: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, ignored: Any?): Any? {
        r_2.call(composer as r_2) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                avatars.chunked(4).forEachIndexed { row, urls ->
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        urls.forEachIndexed { column, url ->
                            val index = row * 4 + column
                            val ring = if (activity.selectedIndex.g() == index) Modifier.border(2.dp, colors.f, CircleShape) else Modifier
                            activity.avatarImage(url as String, "", colors, 48f, ring,
                                { activity.selectedIndex.state.intValue = index }, r_2.current, 0, 0)
                        }
                    }
                }
            }
        }
        return Unit
    }
}
