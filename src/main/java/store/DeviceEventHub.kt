package store

import androidx.lifecycle.LiveData
import com.briteto.parent.login.manager.UserDataMgr
import com.briteto.parent.login.model.DeviceStateModel
import event.AppEventBus

/** Open screens reload on these: a child's setting was written, or the selected child's device state changed. */
class DeviceEventHub private constructor() {
    val settingsChanged: LiveData<String> get() = AppEventBus.instance.changes
    val deviceChanged: LiveData<DeviceStateModel?> get() = UserDataMgr.getInstance().deviceState

    companion object {
        @JvmStatic
        val instance = DeviceEventHub()
    }
}
