package ja

import android.view.View
import android.view.ViewGroup

/** A step row of the uninstall guide: a tap opens or closes the step's detail (the row's second line). */
class DirectClickAction(@Suppress("UNUSED_PARAMETER") step: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val detail = (v as? ViewGroup)?.getChildAt(1) ?: return
        detail.visibility = if (detail.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
}
