package ya

import androidx.core.view.isVisible
import com.briteto.parent.me.HealthDevicePasswordActivity
import com.briteto.parent.me.viewmodel.HealthDevicePasswordMgr
import com.briteto.parent.me.viewmodel.HealthDevicePasswordResponseException
import com.drabelia.mkbase.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The password page's request, run on a worker: [device] null asks for the current record, a device id for that
 * device's record, [create] makes a new password. A query the server answers with no record leaves the page without
 * one (the create or "not found" card); any other failure is toasted and the page stays as before the request.
 * The answer reaches the page on the main thread.
 */
class LoadPasswordRecord(
    private val activity: HealthDevicePasswordActivity,
    private val device: String?,
    private val create: Boolean = false,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val mgr = HealthDevicePasswordMgr.getInstance()
        val result = try {
            Result.success(
                when {
                    create -> mgr.createAndSave()
                    device == null -> mgr.queryCurrentAndSave()
                    else -> mgr.queryAndSave(device)
                }
            )
        } catch (e: HealthDevicePasswordResponseException) {
            if (create) Result.failure(e) else Result.success(null)
        } catch (e: Exception) {
            Result.failure(e)
        }
        withContext(Dispatchers.Main) {
            with(activity) {
                isLoading = false
                isLocked = false
                result.onSuccess { record ->
                    passwordRecord = record
                    searchPerformed = true
                    // A device's record opens on its own card; the parent's own password shows on the record card.
                    isRevealed = record != null && device != null
                    isAnswerVisible = false
                    binding.tvReadableAnswer.isVisible = false
                }.onFailure { ToastUtils.show(it.message) }
                refreshCards()
            }
        }
    }
}
