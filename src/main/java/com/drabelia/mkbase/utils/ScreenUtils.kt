package com.drabelia.mkbase.utils

/** The screen's size in pixels. */
object ScreenUtils {
    @JvmStatic
    fun getScreenWidth(): Int = AppContext.getApp().resources.displayMetrics.widthPixels
}
