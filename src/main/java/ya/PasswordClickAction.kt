package ya

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import androidx.core.view.isVisible
import com.briteto.parent.R
import com.briteto.parent.me.HealthDevicePasswordActivity
import com.briteto.parent.me.viewmodel.HealthDevicePasswordMgr
import com.drabelia.mkbase.utils.ToastUtils
import ym.CoroutineSupport
import ym.DispatcherSupport

/**
 * The password page's clicks, by [which]: 2 refresh (the current record again), 3 copy the password, 4 create a
 * password, 5 close a device's record, 6 show or hide the device's password, 7 search the typed device id (then
 * 20 s until the next manual search).
 */
class PasswordClickAction(private val activity: HealthDevicePasswordActivity, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View) = with(activity) {
        when (which) {
            2 -> if (!isLocked) {
                binding.tvSearchedId.text = ""
                request(LoadPasswordRecord(this, null))
            }
            3 -> passwordRecord?.let {
                getSystemService(ClipboardManager::class.java)
                    .setPrimaryClip(ClipData.newPlainText("password", it.normalizedPassword))
                ToastUtils.show(getString(R.string.health_device_password_copied))
            }
            4 -> if (!isLocked) request(LoadPasswordRecord(this, null, create = true))
            5 -> {
                isRevealed = false
                refreshCards()
            }
            6 -> {
                isAnswerVisible = !isAnswerVisible
                binding.tvReadableAnswer.isVisible = isAnswerVisible
                refreshCards()
            }
            7 -> {
                val deviceId = binding.etDeviceId.text?.trim().toString()
                if (deviceId.isEmpty() || isLocked || remainingSeconds > 0) return@with
                val mgr = HealthDevicePasswordMgr.getInstance()
                mgr.markManualQueryTime()
                remainingSeconds = mgr.getManualQueryRemainSeconds(20_000L)
                handler.removeCallbacks(countdownRunnable)
                handler.postDelayed(countdownRunnable, 1000L)
                binding.tvSearchedId.text = deviceId
                request(LoadPasswordRecord(this, deviceId))
            }
        }
    }

    private fun request(load: LoadPasswordRecord) = with(activity) {
        isLocked = true
        isLoading = true
        refreshCards()
        CoroutineSupport.launch(CoroutineSupport.newScope(), DispatcherSupport.worker, load)
    }
}
