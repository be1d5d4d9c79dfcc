package u9

import com.briteto.parent.login.model.BindUserModel
import com.briteto.parent.login.model.DeviceStateModel
import com.briteto.parent.login.model.IOSMDMDeviceState

/**
 * What the child-settings screen shows of one child: [a] its bind entry, [b] its stored device state (empty until
 * the child uploaded one), [c] its stored iOS MDM state, [d] the age in its settings (2 is "<3", 19 "18+"), [i]
 * whether a device state is stored.
 */
class p_2(
    @JvmField val a: BindUserModel,
    @JvmField val b: DeviceStateModel,
    @JvmField val c: IOSMDMDeviceState?,
    @JvmField val d: Int?,
    @JvmField val i: Boolean,
)
