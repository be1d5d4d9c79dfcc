package events

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import store.DeviceEventHub

/** The strategy screens' reload feeds: a child's setting was written, or the selected child's device state changed. */
class StrategyEvents private constructor() {
    val settingsUpdates = Feed(DeviceEventHub.instance.settingsChanged)
    val stateUpdates = Feed(DeviceEventHub.instance.deviceChanged)

    /** A LiveData; e = observe. */
    class Feed(private val data: LiveData<*>) {
        @Suppress("UNCHECKED_CAST")
        fun e(owner: LifecycleOwner, observer: Observer<Any?>) = (data as LiveData<Any?>).observe(owner, observer)
    }

    companion object {
        @JvmStatic
        val instance = StrategyEvents()
    }
}
