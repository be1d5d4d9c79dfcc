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
    private val currentApplication by lazy { Class.forName("android.app.ActivityThread").getMethod("currentApplication") }

    @JvmStatic
    fun getApp(): Application {
        val current = currentApplication.invoke(null) as Application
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
