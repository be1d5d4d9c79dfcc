package store

import com.briteto.parent.login.manager.AppDb

/** A child's last synced device state (JSON), as the user-config table stores it. */
object DeviceStateStore {
    @JvmStatic
    fun get(): DeviceStateStore = this

    fun getStateJson(childId: String): String? = AppDb.getUserConfigDao().getDeviceState(childId)
}
