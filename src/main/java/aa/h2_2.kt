package aa

import androidx.compose.foundation.lazy.LazyListScope
import com.briteto.parent.childsettings.ChildSettingsActivity
import k1.r_2
import t9.v_2
import u9.p_2

/** The child-settings list: header, info, permissions, app management and the action buttons. */
class h2_2(private val state: p_2, private val activity: ChildSettingsActivity, private val colors: v_2,
           private val flags: Int) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? {
        val list = scope as LazyListScope
        list.item("header") { activity.headerSection(state, colors, r_2.current, 0) }
        list.item("info") { activity.infoSection(state, colors, r_2.current, 0) }
        list.item("permissions") { activity.permissionSection(state, colors, r_2.current, 0) }
        list.item("apps") { activity.navigationRow(state, colors, r_2.current, 0) }
        list.item("actions") { activity.actionButtons(state, colors, r_2.current, 0) }
        return Unit
    }
}
