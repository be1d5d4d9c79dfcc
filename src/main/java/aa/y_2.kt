package aa

import com.briteto.parent.R
import com.briteto.parent.childsettings.ChildSettingsActivity
import com.briteto.parent.login.manager.UserDataMgr
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rules.StrategySettings
import u9.n_2

/** The child's status request: its uploaded device state (or iOS MDM state) into the local copy, then the screen. */
class y_2(private val activity: ChildSettingsActivity, @Suppress("UNUSED_PARAMETER") continuation: Any?,
          private val flags: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val user = activity.getCurrentState()?.a ?: return
        withContext(Dispatchers.IO) {
            if (user.isIOS()) UserDataMgr.getInstance().checkIOSMDMDeviceStateDataUpdate(user, "childSettings")
            else UserDataMgr.getInstance().checkDeviceStateDataUpdate(user, "childSettings")
        }
        activity.stateLoader?.g()?.let { activity.setCurrentState(it) }
    }

    companion object {
        /** Sends [age] as the child's Age setting (the child selected first), then closes the sheet and shows it. */
        @JvmStatic
        fun sendAge(activity: ChildSettingsActivity, age: Int) {
            val state = activity.getCurrentState() ?: return
            activity.switchToUser(state)
            activity.runWithLoading({ activity.stateLoader?.g()?.let { activity.setCurrentState(it) } }, {
                try {
                    kotlinx.coroutines.runBlocking { StrategySettings.write(StrategySettings.item(n_2.AGE, age.toString())) }
                    activity.runOnUiThread { activity.showAgeSelector.value = false }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    LogUtils.error("ChildSettings", "age not sent: $e")
                    activity.runOnUiThread { ToastUtils.showShort(activity.getString(R.string.parent_child_operation_failed)) }
                }
            })
        }
    }
}
