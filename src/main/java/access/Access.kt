package access

import androidx.compose.ui.graphics.Color
import com.drabelia.mkbase.logger.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import rules.StrategySettings

/** Whether an access window ends today or on a later day. */
enum class ExpiryDay { TODAY, TOMORROW }

/** A stored access window: it lasts until [expireTime] (epoch ms); 0 when closed. */
data class AccessRecord(val expireTime: Long)

/**
 * The temporary access window of the selected child for [key]: a strategy setting with that code whose value is
 * the end time in epoch ms ("0" when closed). Changes are kept locally at once, then sent to the backend.
 */
class AccessManager(val key: String) {
    /** Null when no child is selected or the child has no settings yet. */
    fun loadRecord(): AccessRecord? {
        StrategySettings.config() ?: return null
        return AccessRecord(StrategySettings.setting(key)?.value?.toLongOrNull() ?: 0L)
    }

    /** Opens access for [durationMs] from now. */
    fun grant(durationMs: Long) = store((System.currentTimeMillis() + durationMs).toString())

    fun clear() = store("0")

    private fun store(value: String) {
        val item = StrategySettings.item(key, value)
        StrategySettings.storeLocally(item)
        MainScope().launch(Dispatchers.Main) {
            runCatching { StrategySettings.write(item) }
                .onFailure { LogUtils.error("AccessManager", "write $key failed: ${it.message}") }
        }
    }
}

/** Colours of the temporary access screen. */
data class AccessColors(
    val background: Color,
    val header: Color,
    val row: Color,
    val text: Color,
    val accent: Color,
    val accentSoft: Color,
    val lightText: Color,
    val shadow: Color,
)
