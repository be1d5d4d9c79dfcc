/*
 * Installs a process-wide handler for uncaught exceptions that logs the crash, prints the
 * collected details to logcat, schedules a relaunch of the launcher activity and then ends the
 * process. install must run first: it stores the context later used to reach AlarmManager and
 * keeps the previous default handler. On a crash, uncaughtException writes the error through
 * LogUtils, calls dumpCrash, waits three seconds, sets a one-shot alarm and kills the process.
 */
package com.drabelia.mkbase.logger

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.util.Log
import bootstrap.AppBootstrap
import app.util.describeError as describeThrowable
import com.drabelia.mkbase.utils.AppContext
import java.io.PrintWriter
import java.io.StringWriter

/**
 * 统一处理异常类
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    /**
     * Set by install in the same call that registers this handler, so it is non-null whenever
     * uncaughtException runs as the default handler.
     */
    private var context: Context? = null
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    /**
     * Key/value pairs that dumpCrash prints ahead of the stack trace.
     */
    private val customInfo = HashMap<String, Any>()

    // 带消息循环的线程
    class LooperThread : Thread() {
        // Prepares a Looper for this new thread and then blocks in its message loop, so the thread
        // keeps running until the process is killed.
        override fun run() {
            Looper.prepare()
            Looper.loop()
        }
    }

    companion object {
        private val INSTANCE = CrashHandler()

        fun getInstance(): CrashHandler {
            return INSTANCE
        }
    }

    fun install(context: Context) {
        this.context = context
        // Saved before this object replaces it, so the crash path can hand the exception back to
        // the earlier handler.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // crash时保存log日志
        LogUtils.warn("P4buCrashHandler", "application crashed Throwable = ${describeThrowable(throwable)}")
        LogUtils.error("P4buCrashHandler", "application crashed Throwable = ${describeThrowable(throwable)}")
        if (!hasThrowable(throwable) && defaultHandler != null) {
            defaultHandler?.uncaughtException(thread, throwable)
        } else {
            LooperThread().start()
            dumpCrash(throwable)  // 输出崩溃信息
            try {
                // The pause lets the LogUtils writes launched above proceed on the IO dispatcher
                // before the process is killed.
                Thread.sleep(3000)
            } catch (e: InterruptedException) {
            }

            val intent = Intent()
            intent.setClassName(AppContext.getContext(), AppBootstrap.getLauncherActivityName())
            // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for the
            // same target before the new one is handed to the alarm.
            val restartIntent = PendingIntent.getActivity(AppContext.getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
            val mgr = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            //1秒钟后重启应用
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent)

            // The alarm is held by the system, so it still fires after this process has gone.
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(1)
        }
    }

    // 收集错误信息，包括开发者自定义的信息和系统自带的错误堆栈
    private fun dumpCrash(throwable: Throwable) {
        val sb = StringBuffer()
        for ((key, value) in customInfo) {
            // A value that is not a String is printed as empty, e.g. an Int 3 under key count
            // gives "count=".
            sb.append("$key=${(value as? String) ?: ""}\n")
        }
        val writer = StringWriter()
        val pw = PrintWriter(writer)
        throwable.printStackTrace(pw)
        var cause: Throwable? = throwable.cause
        //循环着将所有的异常信息写入writer中
        while (cause != null) {
            cause.printStackTrace(pw)
            cause = cause.cause
        }
        pw.close()
        //输出crash信息
        sb.append(writer.toString())
        Log.e("P4buCrashHandler", sb.toString())
    }

    private fun hasThrowable(throwable: Throwable?): Boolean {
        return throwable != null
    }
}
