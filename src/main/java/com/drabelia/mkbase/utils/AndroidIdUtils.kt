package com.drabelia.mkbase.utils

import android.annotation.SuppressLint
import android.provider.Settings

object AndroidIdUtils {
    /** The device's Settings.Secure.ANDROID_ID, or "" when the system has none. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidID(): String =
        Settings.Secure.getString(AppContext.getApp().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
