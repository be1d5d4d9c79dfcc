package aa

import com.briteto.parent.childsettings.ChildSettingsActivity
import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.logger.LogUtils
import guardian.GuardianRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * The child's info request: the parent's bound children again (name, avatar, online) and the child's guardians;
 * with [checkMaster], whether this parent is the child's master is then known (the main button's label).
 */
class q0_2(private val activity: ChildSettingsActivity, private val checkMaster: Boolean,
           @Suppress("UNUSED_PARAMETER") continuation: Any?, private val flags: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            LoginMgr.getInstance().refreshBindDevices(activity)
            activity.guardianList.value = GuardianRepository(activity.getChildUserId()).load(true)
            activity.masterCheckPending.value = checkMaster
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtils.error("ChildSettings", "child info request failed: $e")
        }
        activity.stateLoader?.g()?.let { activity.setCurrentState(it) }
    }
}
