package wn

import com.briteto.parent.me.HealthDevicePasswordActivity
import com.briteto.parent.me.viewmodel.HealthDevicePasswordMgr

/** One tick of the password page's manual-search cooldown: re-reads the seconds left and ticks again a second later. */
class CountdownRunnable(
    private val activity: HealthDevicePasswordActivity,
    @Suppress("UNUSED_PARAMETER") which: Int,
) : Runnable {
    override fun run() = with(activity) {
        remainingSeconds = HealthDevicePasswordMgr.getInstance().getManualQueryRemainSeconds(20_000L)
        refreshButtons()
        if (remainingSeconds > 0) handler.postDelayed(this@CountdownRunnable, 1000L)
    }
}
