/*
 * Forwards ViewPager2 page selections to action, which must be assigned before the first selection
 * or the lateinit access throws.
 */
package com.drabelia.mkbase.ext

import androidx.viewpager2.widget.ViewPager2

class PageSelectedCallback : ViewPager2.OnPageChangeCallback() {
    lateinit var action: ((Int) -> Unit)
    override fun onPageSelected(position: Int) {
        action(position)
    }
}
