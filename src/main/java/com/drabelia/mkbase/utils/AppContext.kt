package com.drabelia.mkbase.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

/**
 * The process's Application, found through the framework's current-application hook, so the
 * library needs no init call. The first lookup also starts the activity tracking of [ActivityUtils].
 */
@SuppressLint("PrivateApi", "StaticFieldLeak")
object AppContext {
    private var app: Application? = null

    @JvmStatic
    fun getApp(): Application {
        app?.let { return it }
        val current = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
        app = current
        ActivityUtils.register(current)
        return current
    }

    @JvmStatic
    fun getContext(): Context = getApp()

    @JvmStatic
    fun get(): Context = getApp()

    val context: Context
        @JvmName("context") get() = getApp()
}
