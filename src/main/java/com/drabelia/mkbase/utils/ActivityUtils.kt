package com.drabelia.mkbase.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps the app's live activities in start order, from the Application's lifecycle callbacks.
 */
object ActivityUtils {
    private val activities = mutableListOf<WeakReference<Activity>>()
    private var registeredApp: Application? = null

    @JvmStatic
    fun register(app: Application) {
        if (registeredApp === app) return
        registeredApp = app
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = moveToTop(activity)
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) = moveToTop(activity)
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                synchronized(activities) { activities.removeAll { it.get() == null || it.get() === activity } }
            }
        })
    }

    private fun moveToTop(activity: Activity) {
        synchronized(activities) {
            activities.removeAll { it.get() == null || it.get() === activity }
            activities.add(WeakReference(activity))
        }
    }

    /** The most recently created or resumed activity that is not finishing, or null. */
    @JvmStatic
    fun getTopActivity(): Activity? {
        AppContext.getApp()
        synchronized(activities) {
            return activities.asReversed().mapNotNull { it.get() }.firstOrNull { !it.isFinishing && !it.isDestroyed }
        }
    }

    @JvmStatic
    fun currentActivity(): Activity? = getTopActivity()

    /** Finishes every activity except those of the given class. */
    @JvmStatic
    fun finishOtherActivities(keep: Class<out Activity>) {
        val others = synchronized(activities) { activities.mapNotNull { it.get() }.filter { it.javaClass != keep } }
        others.forEach { it.finish() }
    }
}
