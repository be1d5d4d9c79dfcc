package com.drabelia.mkbase.launcher

import android.content.Intent
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Starts an activity for a result, or asks for permissions, and hands the answer to a lambda instead of
 * onActivityResult: a view-less fragment added to the caller's FragmentManager receives it.
 */
class ActivityLauncher private constructor(private val fragmentManager: FragmentManager) {

    companion object {
        private const val TAG = "ActivityLauncher"

        fun init(activity: FragmentActivity) = ActivityLauncher(activity.supportFragmentManager)

        fun init(fragment: Fragment) = ActivityLauncher(fragment.childFragmentManager)
    }

    private val holder: ResultFragment
        get() = fragmentManager.findFragmentByTag(TAG) as? ResultFragment
            ?: ResultFragment().also { fragmentManager.beginTransaction().add(it, TAG).commitNowAllowingStateLoss() }

    fun startActivityForResult(intent: Intent, callback: (resultCode: Int, data: Intent?) -> Unit) {
        holder.start(intent, callback)
    }

    fun launch(clazz: Class<*>, callback: (resultCode: Int, data: Intent?) -> Unit) {
        val fragment = holder
        fragment.start(Intent(fragment.requireContext(), clazz), callback)
    }

    fun requestPermissions(permissions: Array<out String>, callback: (granted: Boolean) -> Unit) {
        holder.ask(permissions, callback)
    }

    class ResultFragment : Fragment() {
        private val results = HashMap<Int, (Int, Intent?) -> Unit>()
        private val permissionResults = HashMap<Int, (Boolean) -> Unit>()
        private var nextCode = 1

        @Suppress("DEPRECATION")
        fun start(intent: Intent, callback: (Int, Intent?) -> Unit) {
            val code = nextCode++
            results[code] = callback
            startActivityForResult(intent, code)
        }

        @Suppress("DEPRECATION")
        fun ask(permissions: Array<out String>, callback: (Boolean) -> Unit) {
            val code = nextCode++
            permissionResults[code] = callback
            requestPermissions(arrayOf(*permissions), code)
        }

        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            results.remove(requestCode)?.invoke(resultCode, data)
        }

        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            permissionResults.remove(requestCode)
                ?.invoke(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        }
    }
}
