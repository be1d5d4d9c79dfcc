/*
 * Shows the content-detection settings page and decides whether the automatic media-opening option
 * may be offered. onResume reloads the DeviceStrategy for childId into configState, and initView
 * subscribes to the StrategyEvents settings and state feeds. renderBody reads configState,
 * isLoading and getKeywordConfig() on each pass. It shows a loading dialog while isLoading is
 * true, then hands the config, the editable flag, the auto-open result and the app map to
 * SettingsContentLambda for ContentList to draw.
 */
package com.briteto.parent.contentdetection

import androidx.compose.runtime.d_2
import com.briteto.parent.contentdetection.model.KeywordApp
import com.briteto.parent.login.model.DeviceStateModel
import com.briteto.parent.login.model.strategy.SettingItem
import common.ContentList
import dm.e0_2
import events.StrategyEvents
import i0.q0_2
import k1.m2_2
import k1.n_2
import k1.r_2
import androidx.compose.runtime.MutableState
import keywords.ActivityObserver
import keywords.ContentRecomposeCallback
import keywords.KeywordSwitchContent
import keywords.LiveDataObserver
import keywords.SettingsContentLambda
import loading.LoadingDialog
import mapping.AppMappingLambda
import strategy.DeviceStrategy
import strategy.DeviceStrategyLoader

/**
 * Settings page of the content-detection feature.
 */
class ContentDetectionSettingsActivity : KeywordEditActivity() {
    override val isEditingEnabled = true
    override val titleResId = R.string.content_detection_settings_title
    /**
     * Starts as null and holds the DeviceStrategy loaded in onResume; renderBody treats null as
     * "auto-open not allowed".
     */
    val configState: MutableState<Any?> = d_2.h(null)
    val isLoading: MutableState<Any?> = d_2.h(false)

    /**
     * Reloads on every resume, so changes made elsewhere show up when the page returns to the
     * foreground; nothing is loaded once the activity is finishing.
     */
    public override fun onResume() {
        super.onResume()
        if (!isFinishing) {
            val state = DeviceStrategyLoader(childId).load()
            (configState as m2_2).value = state
        }
    }

    override fun initView() {
        super.initView()
        if (isFinishing) return

        val events = StrategyEvents.instance
        // The two ActivityObserver instances differ only by their tag, 0 for settings updates and
        // 1 for state updates.
        events.settingsUpdates.e(this, LiveDataObserver(ActivityObserver(this, 0), 1))
        events.stateUpdates.e(this, LiveDataObserver(ActivityObserver(this, 1), 1))
    }

    /**
     * Main body of the content-detection settings feature.
     */
    override fun renderBody(i: Int, composer: r_2) {
        composer.W(154774285)
        // Change flags for this group: bit 2 set when the activity instance changed.
        val dirty = (if (composer.h(this)) 4 else 2) or i
        var canAutoOpenMedia = true
        // With i equal to 0 and an unchanged activity, dirty is 2, so (2 and 3) equals 2 and the
        // second argument is false; a changed activity gives 4, (4 and 3) is 0, and the second
        // argument is true.
        if (composer.N(dirty and 1, (dirty and 3) != 2)) {
            val loading = (isLoading as m2_2).value as Boolean
            val empty = n_2.a
            if (loading) {
                composer.V(-1914086925)
                val changed = composer.h(this)
                var onDismiss = composer.K()
                // The value from composer.K() is reused unless the activity changed or it is still
                // the n_2.a sentinel; otherwise a new KeywordSwitchContent is built and passed to
                // composer.f0.
                if (changed || onDismiss === empty) {
                    onDismiss = KeywordSwitchContent(this, 0)
                    composer.f0(onDismiss)
                }
                LoadingDialog.render(0, composer, onDismiss as Function0<Any?>)
            } else {
                composer.V(-1917997451)
            }
            composer.p(false)

            val keywordConfig = getKeywordConfig()
            // Without a keyword config nothing is drawn; the scope still gets a
            // ContentRecomposeCallback (tag 0) before the early return, matching tag 1 on the
            // normal exit.
            if (keywordConfig == null) {
                val scope = composer.r()
                if (scope != null) {
                    scope.d = ContentRecomposeCallback(this, i, 0)
                }
                return
            }
            val list: Iterable<KeywordApp> = keywordConfig.apps
            val new_app_map = e0_2.a(AppMappingLambda(list, 8))
            // Editing is off while a save is in progress or the page is exiting.
            val editable = !isSaving() && !isExiting()

            // The flag starts as true and is cleared on each failing path. Example: an enabled
            // KeyWordsAutoOpenMediaService setting with value "true" on an "android" device with
            // sdkInt 35 and projectMediaAllowed false gives false, while sdkInt 34 keeps it true.
            val state = (configState as m2_2).value as DeviceStrategy?
            if (state != null) {
                val item: SettingItem? = state.settings.firstOrNull { it.code == "KeyWordsAutoOpenMediaService" }
                if (item != null && item.isEnabled && wm.n_2.i0(item.value, "true")) {
                    // Newer Android versions need the screen-capture permission before media can be opened.
                    val model: DeviceStateModel? = ((configState as m2_2).value as DeviceStrategy?)?.deviceState
                    if (model != null && model.updateOsName() == "android" && model.SDKInt > 34 &&
                        !model.projectMediaAllowed
                    ) {
                        canAutoOpenMedia = false
                    }
                } else {
                    // A missing or disabled setting, or a value that fails the "true" check, also
                    // rules out auto-open.
                    canAutoOpenMedia = false
                }
            } else {
                canAutoOpenMedia = false
            }

            val padding = q0_2(16f, 16f, 16f, 16f)
            // A change to any of the five inputs rebuilds the content lambda; otherwise the stored
            // one is reused.
            val contentChanged = composer.g(editable) or composer.h(this) or composer.h(keywordConfig) or
                composer.g(canAutoOpenMedia) or composer.h(new_app_map)
            var content = composer.K()
            if (contentChanged || content === empty) {
                content = SettingsContentLambda(keywordConfig, editable, this, canAutoOpenMedia, new_app_map)
                composer.f0(content)
            }
            ContentList.render(null, null, padding, null, null, null, false, null, content as Function1<Any?, Any?>, composer, 384, 507)
        } else {
            composer.Q()
        }
        val scope = composer.r() ?: return
        scope.d = ContentRecomposeCallback(this, i, 1)
    }

    /**
     * Left empty, so the page stays open after a save, unlike KeywordCategoryActivity, which
     * finishes.
     */
    override fun onSaveFinished() {}
}
