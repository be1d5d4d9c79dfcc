package rules

import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UpdateCallback
import com.briteto.parent.login.manager.UpdateStrategyMgr
import com.briteto.parent.login.model.BindUserModel
import com.briteto.parent.login.model.UserConfigModel
import com.briteto.parent.login.model.strategy.SettingItem
import com.briteto.parent.login.model.strategy.StrategyTable
import com.drabelia.mkbase.utils.GsonUtil
import event.AppEventBus
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The selected child's strategy settings, as the rule screens keep them: one SettingItem per code in the
 * settings of the child's current control mode (a blank mode counts as FREE). Reads come from the local copy
 * that UserDataMgr syncs; writes go to the backend through UpdateStrategyMgr.updateSetting and, once it
 * succeeds, into the local copy too, so the screens show them at once.
 */
object StrategySettings {
    fun user(): BindUserModel? = LoginMgr.instance.getSelectBindUser()

    fun config(): UserConfigModel? = LoginMgr.instance.selectBindUserId.takeIf { it.isNotBlank() }
        ?.let { AppDb.getUserConfigDao().loadUserConfig(it) }

    fun mode(config: UserConfigModel): String = config.controlModel.trim().ifEmpty { "FREE" }

    fun setting(code: String): SettingItem? {
        val config = config() ?: return null
        val mode = mode(config)
        return config.settings.firstOrNull { it.mode.trim().ifEmpty { "FREE" } == mode }
            ?.setting?.firstOrNull { it.code == code }
    }

    /** The strategy table of the current control mode, or null. */
    fun strategy(): StrategyTable? {
        val config = config() ?: return null
        val mode = mode(config)
        return config.strategies.firstOrNull { it.mode.trim().ifEmpty { "FREE" } == mode }
    }

    fun item(code: String, value: String, enabled: Boolean = true): SettingItem = SettingItem().apply {
        this.code = code
        this.name = code
        this.value = value
        this.isEnabled = enabled
    }

    /** Sends [item]; throws with the backend's message when it fails or no child is selected. */
    suspend fun write(item: SettingItem) {
        val user = user() ?: throw IllegalStateException("no child selected")
        val config = config() ?: throw IllegalStateException("no settings for ${user.deviceUserId}")
        suspendCancellableCoroutine { cont ->
            UpdateStrategyMgr.instance.updateSetting(user, mode(config), listOf(item), object : UpdateCallback {
                override fun onSuccess() {
                    if (cont.isActive) cont.resume(Unit)
                }

                override fun onError(code: Int, message: String) {
                    if (cont.isActive) cont.resumeWithException(IllegalStateException("($code)$message"))
                }
            })
        }
        storeLocally(item)
    }

    /** Puts [item] into the local copy of the current mode's settings and tells open screens. */
    fun storeLocally(item: SettingItem) {
        val config = config() ?: return
        val mode = mode(config)
        val tables = config.settings.toMutableList()
        val table = tables.firstOrNull { it.mode.trim().ifEmpty { "FREE" } == mode }
            ?: com.briteto.parent.login.model.strategy.SettingStrategyTable().also {
                it.mode = mode
                tables.add(it)
            }
        val items = table.setting ?: mutableListOf<SettingItem>().also { table.setting = it }
        items.removeAll { it.code == item.code }
        items.add(item)
        AppDb.getUserConfigDao().updateSettings(config.userId, GsonUtil.toJson(tables))
        AppEventBus.instance.changes.postValue(item.code)
    }
}
