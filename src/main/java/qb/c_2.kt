package qb

import com.briteto.parent.childsettings.ChildSettingsActivity
import k1.r_2
import t9.v_2
import u9.p_2

/** The permission card's content: one row per item, divided. */
class c_2(private val flags: Int, private val activity: ChildSettingsActivity, private val colors: v_2,
          private val items: List<Any?>, private val state: p_2) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        val c = composer as r_2
        items.forEachIndexed { index, item ->
            if (index > 0) activity.sectionDivider(colors, c, 0)
            activity.permissionRow(item as v9.b_2, state, colors, c, 0)
        }
        return Unit
    }
}
