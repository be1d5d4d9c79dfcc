/*
 * Adds page-selection listeners to a ViewPager that ignore scroll events and pass the selected
 * position to action. The second function is an alias of the first.
 */
package com.drabelia.mkbase.ext

import androidx.viewpager.widget.ViewPager

fun ViewPager.onPageSelected(action: (Int) -> Unit) {
    // Each call registers a new listener and none is removed, so repeated calls run every action.
    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            action(position)
        }
    })
}

/** [onPageSelected] under the name StartActivity uses. */
fun ViewPager.addOnPageSelectedListener(action: (Int) -> Unit) = onPageSelected(action)
