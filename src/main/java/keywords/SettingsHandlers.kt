/*
 * The compiled lambdas of ContentDetectionSettingsActivity's page, one class per lambda (tag = its index).
 */
package keywords

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.briteto.parent.R
import com.briteto.parent.contentdetection.ContentDetectionSettingsActivity
import com.briteto.parent.contentdetection.KeywordEditActivity
import com.briteto.parent.contentdetection.model.KeywordApp
import com.briteto.parent.contentdetection.model.KeywordConfig
import com.briteto.parent.contentdetection.model.KeywordEntry
import com.drabelia.mkbase.logger.LogUtils
import k1.m2_2
import k1.r_2
import kotlinx.coroutines.launch
import rules.StrategySettings
import strategy.DeviceStrategyLoader

/** Reloads the page's strategy when a setting (tag 0) or the device state (tag 1) changed. */
class ActivityObserver(private val activity: ContentDetectionSettingsActivity, private val tag: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (activity.isFinishing) return
        (activity.configState as m2_2).value = DeviceStrategyLoader(activity.childId).load()
    }
}

class LiveDataObserver(private val onChange: (Any?) -> Unit, private val tag: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) = onChange(value)
}

/** Redraws the page's body (tag 0: without a config, 1: after it). */
class ContentRecomposeCallback(private val activity: ContentDetectionSettingsActivity, private val changed: Int, private val tag: Int) :
    (r_2, Int) -> Unit {
    override fun invoke(composer: r_2, unused: Int) = activity.renderBody(changed or 1, composer)
}

/** Dismissing the loading dialog hides it. */
class KeywordSwitchContent(private val activity: ContentDetectionSettingsActivity, private val tag: Int) : () -> Unit {
    override fun invoke() {
        (activity.isLoading as m2_2).value = false
    }
}

/**
 * The settings list: the keyword switches under their categories, the monitored apps and the auto-open-media rule.
 * Switches change the edited config (saved with the title's save) while [editable]; the media rule is a strategy
 * setting of the child and is written at once.
 */
class SettingsContentLambda(
    private val config: KeywordConfig,
    private val editable: Boolean,
    private val activity: ContentDetectionSettingsActivity,
    private val canAutoOpenMedia: Boolean,
    private val apps: Map<String, KeywordApp>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) = with(scope) {
        item { SectionTitle(R.string.content_detection_settings_keywords) }
        config.categories.forEach { category ->
            item { Text(category.displayName(category.languageId, config.languages), Modifier.padding(top = 12.dp)) }
            items(config.keywords.filter { it.categoryKey == category.key }, key = { it.key }) { entry ->
                SwitchRow(entry.text, entry.enabled == true, editable) { activity.setKeywordEnabled(entry, it) }
            }
        }
        item { SectionTitle(R.string.content_detection_settings_apps) }
        items(apps.values.toList(), key = { it.packageName }) { app ->
            SwitchRow(app.appName.ifEmpty { app.packageName }, app.enabled == true, editable) { on ->
                activity.updateKeywordConfig(config.copy(apps = config.apps.map { if (it.packageName == app.packageName) it.copy(enabled = on) else it }))
            }
        }
        item {
            SectionTitle(R.string.content_detection_settings_media)
            SwitchRow(stringResource(R.string.content_detection_settings_auto_open_media), canAutoOpenMedia, editable) { setAutoOpenMedia(it) }
        }
    }

    private fun setAutoOpenMedia(on: Boolean) {
        val loading = activity.isLoading as m2_2
        loading.value = true
        activity.lifecycleScope.launch {
            runCatching { StrategySettings.write(StrategySettings.item(AUTO_OPEN_MEDIA, on.toString())) }
                .onFailure { LogUtils.error("ContentDetectionSettings", "auto-open media: $it") }
            loading.value = false
        }
    }

    companion object {
        const val AUTO_OPEN_MEDIA = "KeyWordsAutoOpenMediaService"
    }
}

/** Sets one keyword's switch in the edited config. */
fun KeywordEditActivity.setKeywordEnabled(entry: KeywordEntry, on: Boolean) {
    val config = getKeywordConfig() ?: return
    updateKeywordConfig(config.copy(keywords = config.keywords.map { if (it.key == entry.key) it.copy(enabled = on) else it }))
}

@Composable
private fun SectionTitle(text: Int) {
    Text(stringResource(text), Modifier.padding(top = 16.dp, bottom = 4.dp), style = MaterialTheme.typography.titleMedium)
}

/** A row that switches as a whole; the switch only shows its state. */
@Composable
fun SwitchRow(label: String, checked: Boolean, enabled: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().toggleable(checked, enabled, Role.Switch, onChange).padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = null, enabled = enabled)
    }
}
