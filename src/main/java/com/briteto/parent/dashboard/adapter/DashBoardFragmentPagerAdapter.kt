/*
 * Serves a fixed list of fragments to a ViewPager2 and gives each page an id taken from its
 * fragment's hash code.
 */
package com.briteto.parent.dashboard.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class DashBoardFragmentPagerAdapter(
    fragmentActivity: FragmentActivity,
    val fragments: List<Fragment>
) : FragmentStateAdapter(fragmentActivity) {

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * FragmentStateAdapter uses these ids to match pages to fragments, and containsItem below
     * checks against the same hash-based ids.
     */
    override fun getItemId(position: Int): Long {
        return fragments[position].hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        for (fragment in fragments){
            if (fragment.hashCode().toLong()==itemId){
                return true
            }
        }
        return false
    }
}
