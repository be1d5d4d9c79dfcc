package com.briteto.parent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.briteto.parent.me.viewmodel.AppSettingMgr
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendStandIn

/**
 * The README's start command (not part of the test run): starts the backend stand-in, points the app's server
 * setting at it, starts the app from its launcher intent as a phone would, follows the activities it starts and
 * writes what the last one shows to target/start-app/screen.txt (visible views) and screen.png.
 * With -Dstart.signedIn=true the seeded user signs in on the login page first (the first-run screens are
 * passed through their own buttons), so Home shows; those files are then screen-signed-in.*.
 * -Dstart.qualifiers=w411dp-h2400dp (any Robolectric qualifiers) starts it on that screen size.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val backend = BackendStandIn.start()
    private val app: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun start() {
        val signedIn = System.getProperty("start.signedIn") == "true"
        System.getProperty("start.qualifiers")?.takeIf { it.isNotEmpty() }?.let { RuntimeEnvironment.setQualifiers(it) }
        // ApiUrls.switchAPIUrl = 2 selects ApiUrls.localAPIUrl: both are preferences of the app.
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit()
            .putInt("switchAPIUrl", 2).putString("localAPIUrl", backend.url()).commit()
        // The global edition (-Dregion=global) runs as abroad: the stand-in places this machine in the US, and the app's
        // start-up IP-country lookup (made in onCreate, before the server setting was in place) is made again.
        val global = !AppSettingMgr.getInstance().isCNFLavor
        if (global) {
            backend.setCallerCountry("US")
            AppSettingMgr.getInstance().applicationLoadIpCountry()
        }

        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var top = follow(launch(launcher))
        // The global edition has no intro: its first run passes the agreement and the parent choice to the login page.
        if (signedIn || global) top = follow(passFirstRun(top))
        if (signedIn) top = follow(signIn(top))
        val name = if (signedIn) "screen-signed-in" else "screen"
        val dir = File("target/start-app").apply { mkdirs() }
        val text = StringBuilder("${top.javaClass.name}\n")
        dump(top.window.decorView, 0, text)
        File(dir, "$name.txt").writeText(text.toString())
        val root = top.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start-app: ${top.javaClass.name} -> ${File(dir, "$name.txt").absolutePath}, ${File(dir, "$name.png").absolutePath}")
        backend.stop()
    }

    private fun launch(intent: Intent): Activity {
        val component = intent.component ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.let {
            android.content.ComponentName(it.packageName, it.name)
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Starts each activity that the current one started, until one starts no other (at most 10). */
    private fun follow(first: Activity): Activity {
        var current = first
        repeat(10) {
            settle()
            val next = shadowOf(current).nextStartedActivity
                ?: shadowOf(current.application).nextStartedActivity ?: return current
            current = launch(next)
        }
        return current
    }

    /**
     * Lets the app's background work (network, database) finish and its results reach the main thread, while the
     * device clock moves on a second a step (so delayed work, such as the hub's reconnect, runs as on a phone).
     */
    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(100)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        settle()
    }

    /** First run: the intro's start button, the agreement's accept and the parent choice, each on its screen. */
    private fun passFirstRun(first: Activity): Activity {
        var top = first
        for (id in listOf(R.id.bt_start_guard, R.id.bt_agree, R.id.bt_parent)) {
            if (top.findViewById<View>(id) != null) {
                click(top, id)
                top = follow(top)
            }
        }
        return top
    }

    /**
     * The seeded user signs in with a password on the app's login page: 13800138000 / Guard#2024, or on the
     * overseas login page (its mail field) parent@example.com / Guard#2024.
     */
    private fun signIn(login: Activity): Activity {
        click(login, R.id.tvLoginWithPwd)
        val mail = login.findViewById<View>(R.id.inEmail)
        if (mail != null) edit(mail).setText("parent@example.com") else edit(login.findViewById(R.id.inPhone)).setText("13800138000")
        edit(login.findViewById(R.id.inPwd)).setText("Guard#2024")
        if (mail == null) click(login, R.id.imgAgreement)
        click(login, R.id.tvLoginNext)
        settle()
        return login
    }

    private fun edit(view: View): EditText =
        if (view is EditText) view else (0 until (view as ViewGroup).childCount).firstNotNullOf {
            runCatching { edit(view.getChildAt(it)) }.getOrNull()
        }

    private fun dump(view: View, depth: Int, out: StringBuilder) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName)
            .append(if (id.isNotEmpty()) " #$id" else "").append(text).append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1, out)
    }
}
