package indicator

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter

/**
 * One text tab per title; tapping a tab shows that page of the pager. The selected tab is drawn dark, the others grey.
 */
class TitleNavigatorAdapter(private val titles: Array<String>, private val viewPager: ViewPager2) : CommonNavigatorAdapter() {
    override fun getCount(): Int = titles.size

    override fun getTitleView(context: Context, index: Int): View = TextView(context).apply {
        text = titles[index]
        gravity = Gravity.CENTER
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(Color.BLACK, Color.GRAY)))
        setOnClickListener { viewPager.currentItem = index }
    }
}
