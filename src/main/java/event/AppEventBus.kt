package event

import androidx.lifecycle.MutableLiveData

/** App-wide change events: a value is posted whenever stored data that open screens show has changed. */
class AppEventBus private constructor() {
    val changes = MutableLiveData<String>()

    companion object {
        @JvmStatic
        val instance = AppEventBus()
    }
}
