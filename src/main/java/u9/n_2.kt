package u9

import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.DeviceStateModel
import com.briteto.parent.login.model.IOSMDMDeviceState
import com.drabelia.mkbase.utils.GsonUtil
import rules.StrategySettings

/** Loads the child-settings state of child [childId] from the bind info and the local copy of its data; g() is null when the child isn't bound. */
class n_2(private val childId: String) {
    fun g(): p_2? {
        val user = LoginMgr.getInstance().bindInfoModel.deviceUserList.firstOrNull { it.deviceUserId == childId } ?: return null
        val dao = AppDb.getUserConfigDao()
        val device = GsonUtil.fromJson(dao.getDeviceState(childId), DeviceStateModel::class.java)
        val ios = GsonUtil.fromJson(dao.getIosMdmDeviceState(childId), IOSMDMDeviceState::class.java)
        val age = dao.loadUserConfig(childId)?.let { config ->
            val mode = StrategySettings.mode(config)
            config.settings.firstOrNull { it.mode.trim().ifEmpty { "FREE" } == mode }?.setting
                ?.firstOrNull { it.code == AGE }?.value?.toIntOrNull()
        }
        return p_2(user, device ?: DeviceStateModel(), ios, age, device != null)
    }

    companion object {
        /** The setting code the child's age is kept under. */
        const val AGE = "Age"
    }
}
