/*
 * Serves a caller-owned fragment list to a ViewPager2, one page per entry, creating each page by
 * returning the list's fragment at that position.
 */
package com.briteto.parent.data.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class DadaFragmentPagerAdapter(fragmentActivity: FragmentActivity,val fragments: MutableList<Fragment>) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * Ids come from each fragment's hashCode, and containsItem looks for that id in the current
     * list, so after the list changes the pager can tell which pages still exist.
     */
    override fun getItemId(position: Int): Long {
        return fragments[position].hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return fragments.any { it.hashCode().toLong() == itemId }
    }
}
