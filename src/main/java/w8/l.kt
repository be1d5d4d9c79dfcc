package w8

import com.briteto.parent.login.model.BindUserModel
import com.briteto.parent.login.model.DeviceStateModel

/** The brand rules of the child-settings permission list. */
object l {
    /** An iOS child (managed by MDM): by its bind entry or its device state. */
    @JvmStatic
    fun A(user: BindUserModel, device: DeviceStateModel): Boolean =
        user.brand.equals("iOS", true) || device.BRAND.equals("iOS", true)

    /** The device's brand in lower case, the bind entry's when the device state names none. */
    @JvmStatic
    fun e(user: BindUserModel, device: DeviceStateModel): String = device.BRAND.ifBlank { user.brand }.trim().lowercase()

    /** A child running the HarmonyOS app. */
    @JvmStatic
    fun y(user: BindUserModel, device: DeviceStateModel): Boolean = user.isHarmonyOSAPP

    /** Xiaomi's phones (MIUI): manager plugin and background pop-up permission. */
    @JvmStatic
    fun D(brand: String): Boolean = brand == "xiaomi" || brand == "redmi"

    /** Huawei's phones. */
    @JvmStatic
    fun z(brand: String): Boolean = brand == "huawei"

    /** OPPO's family of phones (ColorOS): auto start and, before Android 12, recent-apps lock. */
    @JvmStatic
    fun w(brand: String): Boolean = brand == "oppo" || brand == "realme" || brand == "oneplus"

    /** vivo's family of phones (OriginOS): auto start and recent-apps lock. */
    @JvmStatic
    fun B(brand: String): Boolean = brand == "vivo" || brand == "iqoo"

    /** A permission row of the guide page for permission [key]. */
    @JvmStatic
    fun g(title: Int, key: String, granted: Boolean): v9.b_2 = v9.b_2(title, granted, v9.a_2.PERMISSION_GUIDE, key)
}
