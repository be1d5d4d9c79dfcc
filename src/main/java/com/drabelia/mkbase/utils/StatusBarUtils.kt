package com.drabelia.mkbase.utils

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import app.util.applyTransparentStatusBar

object StatusBarUtils {
    /** Content drawn behind a transparent status bar, icons following the night mode. */
    @JvmStatic
    fun setTransparent(activity: Activity) {
        val night = (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        activity.applyTransparentStatusBar(false, night, Color.TRANSPARENT)
    }
}
