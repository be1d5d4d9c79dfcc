package wa

import com.briteto.parent.login.manager.UserDataMgr

/** The selected child's data (UserDataMgr): i its device state, d its iOS MDM state, f its online status. */
class w0_2 private constructor(store: UserDataMgr) {
    @JvmField val i = m.L(store.deviceState)
    @JvmField val d = m.L(store.iosMdmDeviceState)
    @JvmField val f = m.L(store.onlineStatus)

    companion object {
        @JvmField
        val u = w0_2(UserDataMgr.getInstance())
    }
}
