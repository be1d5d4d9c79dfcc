/*
 * A single shared notifier that calls up to three listener slots from two sources. One is a
 * receiver for the system minute tick, time set and time zone changes. The other is a Timer firing
 * every 60 s after a 10 s delay. Both are set up once in the constructor, when the companion's
 * instance is first created. onTick can therefore arrive on the main thread or on the timer
 * thread, and several times within one minute.
 */
package com.briteto.parent.common.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.briteto.parent.AppApplication
import java.util.Timer
import java.util.TimerTask

/**
 * 时间推送
 */
class TimeTickMgr {
    interface TimeTickListener {
        fun onTick()
    }

    /**
     * Independent slots. Assigning a slot replaces its previous listener, and null slots are
     * skipped.
     */
    var listener: TimeTickListener? = null
    var secondListener: TimeTickListener? = null
    var thirdListener: TimeTickListener? = null
    private val timeTickReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The intent action is ignored, so all three broadcasts trigger the same onTick calls.
        override fun onReceive(context: Context, intent: Intent) {
            listener?.onTick()
            secondListener?.onTick()
            thirdListener?.onTick()
        }
    }

    private object SingletonHolder {
        val instance: TimeTickMgr = TimeTickMgr()
    }

    init {
        try {
            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_TIME_TICK)
            intentFilter.addAction(Intent.ACTION_TIME_CHANGED)
            intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
            // A registration failure is swallowed, and the timer below still starts.
            AppApplication.context.registerReceiver(timeTickReceiver, intentFilter)
        } catch (e: Throwable) {
        }
        // also tick every minute from a timer, starting after 10s
        try {
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    // An uncaught exception in a TimerTask cancels the whole Timer, so listener
                    // errors are caught here to keep ticks coming.
                    try {
                        listener?.onTick()
                        secondListener?.onTick()
                        thirdListener?.onTick()
                    } catch (throwable: Throwable) {
                    }
                }
            }, (10 * 1000).toLong(), (60 * 1000).toLong())
        } catch (throwable: Throwable) {
        }
    }

    companion object {
        /**
         * The constructor is public, so each extra TimeTickMgr() registers another receiver and
         * timer.
         */
        val instance: TimeTickMgr = SingletonHolder.instance
    }
}
