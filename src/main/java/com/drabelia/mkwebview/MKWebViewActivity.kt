/*
 * Hosts one MKWebViewFragment in a full-screen activity configured by an MKWebConfig. start and
 * its aliases build the config, serialize it to JSON into the launching Intent and keep the bridge
 * in a companion field. initViews reads the JSON back, picks the screen orientation and adds the
 * fragment with that bridge. An OrientationViewModel, shared with the fragment, carries a rotation
 * choice made by the page across recreation.
 */
package com.drabelia.mkwebview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import androidx.lifecycle.ViewModelProvider
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.utils.DeviceUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.StatusBarUtils
import com.drabelia.mkwebview.CallbackHolder.NativeBridge
import com.drabelia.mkwebview.model.MKWebConfig
import com.drabelia.mkwebview.model.OrientationViewModel
import com.drabelia.mkwebview.model.replaceUserParameter

open class MKWebViewActivity @JvmOverloads constructor(layoutId: Int = R.layout.activity_browser) :
    BaseActivity(layoutId) {

    companion object {
        /**
         * Companion state holding the bridge from the latest start call; createFragment hands
         * whatever is here to each new fragment.
         */
        private var nativeBridge: NativeBridge? = null

        fun setNativeBridge(bridge: NativeBridge?) {
            nativeBridge = bridge
        }

        /** Callers reach start() as MKWebViewActivity.launcher.start, .launch and .open too. */
        val launcher get() = this

        fun launch(
            context: Context?,
            url: String = "",
            nativeBridge: NativeBridge? = null,
            function: ((config: MKWebConfig) -> Unit)? = null
        ) = start(context, url, nativeBridge, function)

        fun open(
            context: Context?,
            url: String = "",
            nativeBridge: NativeBridge? = null,
            function: ((config: MKWebConfig) -> Unit)? = null
        ) = start(context, url, nativeBridge, function)

        fun start(
            context: Context?,
            url: String = "",
            nativeBridge: NativeBridge? = null,
            function: ((config: MKWebConfig) -> Unit)? = null
        ) {
            // The lambda runs first, and the url argument is used only if the lambda left
            // config.url empty: start(ctx, "a") { it.url = "b" } opens "b".
            val config = MKWebConfig()
            function?.invoke(config)
            if (config.url.isEmpty()) {
                config.url = url
            }
            if (config.replaceUserParameter) {
                config.url = config.url.replaceUserParameter()
            }
            val target = Intent(context, MKWebViewActivity::class.java)
            target.putExtra("config", GsonUtil.toJson(config))
            // Starting an activity from a context that is not an Activity needs this flag.
            if (config.useNewTask) {
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Set before startActivity so it is in place when initViews calls createFragment; a
            // null context still replaces the stored bridge but starts nothing.
            setNativeBridge(nativeBridge)
            context?.startActivity(target)
        }

        private fun createOrientationViewModel(activity: MKWebViewActivity): OrientationViewModel {
            return ViewModelProvider(activity).get(OrientationViewModel::class.java)
        }
    }

    /**
     * ViewModelProvider scoped to this activity returns the same instance after recreation, and
     * the fragment's activityViewModels gets that instance too, so a rotation choice made by the
     * page survives.
     */
    val orientationViewModel by lazy { createOrientationViewModel(this) }

    private var config = MKWebConfig()

    open fun createFragment(config: MKWebConfig): MKWebViewFragment =
        MKWebViewFragment.newInstance(config, nativeBridge)

    /**
     * Overridable close step; the fragment's closePage calls it when its back stack is empty.
     */
    open fun finishBrowser() {
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun finish() {
        // Every finish path reports RESULT_OK with an empty Intent to a caller that started this
        // activity for a result.
        setResult(Activity.RESULT_OK, Intent())
        super.finish()
    }

    override fun initViews() {
        StatusBarUtils.setTransparent(this)
        intent?.let {
            // A missing or unparsable extra leaves the default MKWebConfig in place.
            GsonUtil.fromJson(it.getStringExtra("config"), MKWebConfig::class.java)?.let { value ->
                config = value
            }
        }
        // The fragment reads its config back from its arguments, a copy made here, so the rotation
        // override below is this activity's alone.
        val fragment = createFragment(config)
        // A supportRotation request from the page overrides the fixed orientations in the config.
        if (orientationViewModel.isSupportRotation()) {
            config.supportRotation = true
            config.landscape = false
            config.portrait = false
        }
        // Checked in order, so landscape wins when both landscape and portrait are true; with none
        // of the three set, the device kind decides.
        requestedOrientation = when {
            config.landscape -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            config.portrait -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            config.supportRotation -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
            else -> {
                if (DeviceUtils.isLandscapeDevice()) {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        }
        // After recreation the fragment already exists, and loading again would add a second copy.
        // The new instance is then dropped, and the existing one gets the bridge back.
        val restored = findFragmentByClass(fragment.javaClass)
        if (restored == null) {
            loadFragment(R.id.fragment_content, fragment)
        } else {
            restored.nativeBridge = fragment.nativeBridge
        }
    }
}
