/*
 * Sets up each activity before its content exists. It picks a light or dark theme from the stored
 * mode or the system night flag, then calls the superclass and styles a transparent status bar to
 * match. It then applies any stored language to both the activity's and the application's
 * resources, inflates the optional layout and runs initViews. Screen capture is blocked last, when
 * the stored setting asks for it.
 */
package com.drabelia.mkbase.base

import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowManager
import com.drabelia.mkbase.utils.AppContext
import com.weikaiyun.fragmentation.SupportActivity
import bootstrap.AppBootstrap
import res.Attr
import res.Style
import java.util.Locale
import app.util.applyTransparentStatusBar
import app.util.getThemeAttr

abstract class BaseActivity(
    val layoutRes: Int = 0
) : SupportActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate so the window and views are built with it.
        // Mode 1 forces light, 2 forces dark, and any other value follows the system night bit.
        when (AppBootstrap.getThemeMode()) {
            1 -> {
                setTheme(Style.ActivityTheme_Light)
            }
            2 -> {
                setTheme(Style.ActivityTheme_Dark)
            }
            else -> {
                val isFollowSystemDarkMode = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                setTheme(themeFor(isFollowSystemDarkMode))
            }
        }
        super.onCreate(savedInstanceState)


        applyTransparentStatusBar(
            true,
            if (AppBootstrap.getThemeMode() == 1) {
                false
            } else if (AppBootstrap.getThemeMode() == 2) {
                true
            } else {
                (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            },
            getThemeAttr(Attr.mainViewBackground)
        )


        val lang = AppBootstrap.getLanguage()
        if (lang.isNotEmpty()) {
            // For example "zh-rTW" maps to Locale.TAIWAN, while "fr" becomes Locale("fr") with no
            // country.
            val locale = when (lang) {
                "zh-rTW" -> Locale.TAIWAN
                "zh-rHK" -> Locale("zh", "HK")
                else -> Locale(lang)
            }
            Locale.setDefault(locale)
            // 更新配置
            val config = resources.configuration
            config.setLocale(locale)
            config.setLocales(android.os.LocaleList(locale))
            resources.updateConfiguration(config, resources.displayMetrics)
            // Make application-level resources resolve to the same locale too.
            val appConfig = AppContext.getApp().resources.configuration
            appConfig.setLocale(locale)
            appConfig.setLocales(android.os.LocaleList(locale))
            AppContext.getApp().resources.updateConfiguration(appConfig, AppContext.getApp().resources.displayMetrics)
        }
        // A layoutRes of 0 skips setContentView, so initViews then runs with no content set by
        // this class.
        layoutRes.takeIf { it != 0 }?.apply {
            setContentView(layoutRes)
        }
        initViews()

        if (AppBootstrap.isScreenSecure()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    open fun initViews() {
        initView()
    }

    /** The name most subclasses override; [initViews] calls it. */
    open fun initView() {
    }

    /**
     * Only reached when the stored mode follows the system; subclasses can override it to return
     * other theme resources.
     */
    open fun themeFor(isDarkTheme: Boolean): Int {
        return if (isDarkTheme) Style.ActivityTheme_Dark else Style.ActivityTheme_Light
    }
}
