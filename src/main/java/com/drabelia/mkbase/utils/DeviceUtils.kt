package com.drabelia.mkbase.utils

import android.content.res.Configuration
import android.os.Build

object DeviceUtils {
    /** A device whose natural orientation is landscape (tablets): its smallest width is 600dp or more. */
    @JvmStatic
    fun isLandscapeDevice(): Boolean =
        AppContext.getApp().resources.configuration.smallestScreenWidthDp >= 600 ||
            (AppContext.getApp().resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    @JvmStatic
    fun getModel(): String = Build.MODEL ?: ""
}
