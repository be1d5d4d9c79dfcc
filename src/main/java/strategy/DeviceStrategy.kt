package strategy

import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.model.DeviceStateModel
import com.briteto.parent.login.model.strategy.SettingItem
import com.drabelia.mkbase.utils.GsonUtil
import rules.StrategySettings

/** A child's settings in its current control mode and its last synced device state. */
class DeviceStrategy(val settings: List<SettingItem>, val deviceState: DeviceStateModel?)

/** Reads a child's [DeviceStrategy] from the local copy UserDataMgr syncs; null when the child has none. */
class DeviceStrategyLoader(private val childId: String) {
    fun load(): DeviceStrategy? {
        val config = AppDb.getUserConfigDao().loadUserConfig(childId) ?: return null
        val mode = StrategySettings.mode(config)
        val settings = config.settings.firstOrNull { it.mode.trim().ifEmpty { "FREE" } == mode }?.setting.orEmpty()
        val state = config.deviceStateString.takeIf { it.isNotBlank() }
            ?.let { GsonUtil.fromJson(it, DeviceStateModel::class.java) }
        return DeviceStrategy(settings, state)
    }
}
