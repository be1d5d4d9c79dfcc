package manager

import androidx.lifecycle.MutableLiveData

/** Tells open screens that the selected child's strategy or settings changed (posted after each write). */
class DeviceManager private constructor() {
    val strategyChanged = MutableLiveData<Unit>()

    companion object {
        @JvmStatic
        val instance = DeviceManager()
    }
}
