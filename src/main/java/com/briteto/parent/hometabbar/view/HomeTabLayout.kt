/*
 * Builds a horizontal tab bar with five tabs when AppSettingMgr's isCNCountry() is true and four
 * otherwise. setHomeTabBarTheme inflates one item view per tab. bindTab fills each item's icon and
 * label and keeps them in two SparseArrays keyed by tab index. selectTab bounds an index, tells
 * the listener and lets updateSelection set the selected state. Clicks and selectTab both write
 * selectedTab, and a rebuild reselects it. A listener must be set before setHomeTabBarTheme to
 * hear the first selection.
 */
package com.briteto.parent.hometabbar.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.briteto.parent.AppApplication
import com.briteto.parent.R
import com.briteto.parent.me.viewmodel.AppSettingMgr

class HomeTabLayout : LinearLayout {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Survives rebuilds, so setHomeTabBarTheme reselects the last chosen tab, or tab 0 if that
     * index no longer exists.
     */
    private var selectedTab: Int = 0
    private var tabListener: OnTabSelectedListener? = null
    private val iconViews = SparseArray<View>()
    private val labelViews = SparseArray<View>()

    fun setHomeTabBarTheme() {
        removeAllViews()
        val tabHeight = resources.getDimensionPixelSize(R.dimen.dp_67)
        val isCNVersion = AppSettingMgr.getInstance().isCNCountry()
        // Indices mean different screens per region: with five tabs index 2 is shop and 3 is
        // location, with four tabs index 2 is location, so listeners must map positions using the
        // same flag.
        val tabCount = if (isCNVersion) 5 else 4

        for (i in 0 until tabCount) {
            // Width 0 with weight 1 shares the bar's width equally, e.g. a 360 px bar gives each
            // of 4 tabs 90 px.
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT.let { 0 }, // width = 0
                tabHeight
            )
            params.weight = 1f

            val itemView = View.inflate(context, R.layout.item_home_tab_layout, null)
            addView(itemView, params)

            bindTab(i, itemView)
        }

        // Runs only after all children are added, because selectTab bounds the index by
        // childCount.
        selectTab(selectedTab)
    }

    fun bindTab(tab: Int, itemView: View) {
        val ivTab = itemView.findViewById<ImageView>(R.id.iv_tab)
        val tvTab = itemView.findViewById<TextView>(R.id.tv_tab)
        val ivTip = itemView.findViewById<ImageView>(R.id.iv_icon_tip)
        // Hidden by default; only tab 1 in the five-tab layout shows it.
        ivTip.visibility = View.GONE

        if (AppSettingMgr.getInstance().isCNCountry()) {
            when (tab) {
                0 -> {
                    ivTab.setImageResource(R.drawable.home_page_icon_home)
                    tvTab.text = AppApplication.appContext.getText(R.string.tabbar_home)
                }
                1 -> {
                    ivTab.setImageResource(R.drawable.home_page_icon_data)
                    tvTab.text = AppApplication.appContext.getText(R.string.tabbar_dashboard)
                    ivTip.visibility = View.VISIBLE
                }
                2 -> {
                    ivTab.setImageResource(R.drawable.home_page_icon_pay)
                    tvTab.text = AppApplication.appContext.getText(R.string.tabbar_shop)
                }
                3 -> {
                    ivTab.setImageResource(R.drawable.home_page_icon_location)
                    tvTab.text = AppApplication.appContext.getText(R.string.tabbar_location)
                }
                4 -> {
                    ivTab.setImageResource(R.drawable.home_page_icon_me)
                    tvTab.text = AppApplication.appContext.getText(R.string.tabbar_notifications)
                }
            }
        } else {
            when (tab) {
                0 -> {
                    ivTab.setImageResource(R.drawable.home_page_icon_home)
                    tvTab.text = AppApplication.appContext.getText(R.string.tabbar_home)
                }
                1 -> {
                    ivTab.setImageResource(R.drawable.home_page_icon_data)
                    tvTab.text = AppApplication.appContext.getText(R.string.tabbar_dashboard)
                }
                2 -> {
                    ivTab.setImageResource(R.drawable.home_page_icon_location)
                    tvTab.text = AppApplication.appContext.getText(R.string.tabbar_location)
                }
                3 -> {
                    ivTab.setImageResource(R.drawable.home_page_icon_me)
                    tvTab.text = AppApplication.appContext.getText(R.string.tabbar_notifications)
                }
            }
        }

        // append acts as a normal put when the key is not larger than every existing key, so a
        // rebuild replaces the entry for an index already present.
        iconViews.append(tab, ivTab)
        labelViews.append(tab, tvTab)

        itemView.setOnClickListener {
            // Clicking the current tab does nothing, so the listener is not notified twice.
            if (selectedTab == tab) return@setOnClickListener
            selectedTab = tab
            selectTab(tab)
        }
    }

    fun getSelectTab(): Int = selectedTab

    fun selectTab(tab: Int) {
        // Negative values and values past the last tab both fall back to 0, e.g. -1 and 7 select
        // tab 0.
        selectedTab = if (tab >= 0) tab else 0
        if (selectedTab >= childCount) {
            selectedTab = 0
        }
        // The listener gets the bounded index before the views change state; before any tabs exist
        // childCount is 0, so every call selects 0.
        tabListener?.onTabSelected(selectedTab)
        updateSelection(selectedTab)
    }

    fun updateSelection(tab: Int) {
        var iconSize = iconViews.size()
        for (i in 0 until iconSize) {
            val index = iconViews.keyAt(i)
            // Only the entry whose key equals tab becomes selected and all others are cleared; an
            // index with no entry leaves every view unselected.
            iconViews.valueAt(i).isSelected = index == tab
        }
        var labelSize = labelViews.size()
        for (i in 0 until labelSize) {
            val index = labelViews.keyAt(i)
            labelViews.valueAt(i).isSelected = index == tab
        }
    }

    interface OnTabSelectedListener {
        fun onTabSelected(position: Int)
    }

    fun setHomeTabClickListener(listener: OnTabSelectedListener) {
        tabListener = listener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the lookups are dropped and the child views stay, so later selections change no
        // view until setHomeTabBarTheme binds them again.
        labelViews.clear()
        iconViews.clear()
    }
}
