/*
 * Classifies a device by brand and OS version, using the device state that UserDataMgr loads
 * instead of the Build values. getBrand lowercases the stored BRAND with Locale.ROOT and falls
 * back to an empty string when the state or the brand is missing, so every brand check then fails.
 * The family checks feed isKnownBrand. That result, the stored managerIsActivate flag, owner
 * status and Android version together drive the manager and version predicates. Each predicate
 * loads the device state again on every call instead of keeping a copy.
 */
package com.briteto.parent.common.utils

import com.briteto.parent.login.manager.UserDataMgr
import java.util.Locale

/**
 * 设备品牌校验工具类
 *
 * 根据设备状态中的品牌与系统版本进行校验。
 */
object DeviceBrandUtils {

    fun getBrand(): String {
        return UserDataMgr.instance.loadDeviceState()?.BRAND?.lowercase(Locale.ROOT) ?: ""
    }

    /** 华为 */
    @JvmStatic
    fun isHuaweiFamily(): Boolean = getBrand() == "huawei" ||
        getBrand() == "nova" ||
        getBrand() == "hinova" ||
        getBrand() == "wiko" ||
        getBrand() == "tdtech" ||
        getBrand() == "mvmom" ||
        getBrand() == "cmdc" ||
        getBrand() == "nzone" ||
        getBrand() == "tianyi"

    /** 荣耀 */
    @JvmStatic
    fun isHonor(): Boolean = getBrand() == "honor"

    /** 华为或荣耀 */
    @JvmStatic
    fun isHuaweiOrHonor(): Boolean = isHuaweiFamily() || isHonor()

    /** 小米 */
    @JvmStatic
    fun isXiaomiFamily(): Boolean = getBrand() == "xiaomi" ||
        getBrand() == "redmi" ||
        getBrand() == "civita"

    /** vivo */
    @JvmStatic
    fun isVivo(): Boolean = getBrand() == "vivo"

    /** oppo */
    @JvmStatic
    fun isOppoFamily(): Boolean = getBrand() == "oppo" ||
        getBrand() == "realme" ||
        getBrand() == "oneplus"

    /** 是否支持的特殊品牌（华为/荣耀/小米/oppo/vivo） */
    fun isKnownBrand(): Boolean = isHuaweiOrHonor() || isXiaomiFamily() || isOppoFamily() || isVivo()

    /** 管控未激活：oppo 系直接判断；其他已知品牌还需不是设备/配置文件所有者 */
    fun isManagerInactive(): Boolean = when {
        // For the oppo family only the stored flag counts, and a missing state yields false
        // because null == false is false.
        isOppoFamily() -> (UserDataMgr.instance.loadDeviceState()?.managerIsActivate == false)
        isKnownBrand() -> {
            val data = UserDataMgr.instance.loadDeviceState()
            // Both values must be an explicit false, so a null state or a null owner result gives
            // false.
            data?.isDeviceOrProfileOwner() == false && UserDataMgr.instance.loadDeviceState()?.managerIsActivate == false
        }
        else -> false
    }

    fun isDisabled(): Boolean = false

    /** vivo 直接满足；否则需为鸿蒙系统（华为或管控未激活的小米除外）且安卓版本不低于 10 */
    fun isAndroid10Plus(): Boolean {
        if (isVivo()) {
            return true
        }
        // A xiaomi-family state with managerIsActivate false, or any huawei-family brand, skips
        // the Harmony check. For example, honor with an osVersion lacking "Harmony" returns false
        // here, while huawei with androidVersion "10" reaches the version test and returns true.
        if ((!isXiaomiFamily() || UserDataMgr.instance.loadDeviceState()?.managerIsActivate != false) && !isHuaweiFamily()) {
            val osVersion = UserDataMgr.instance.loadDeviceState()?.osVersion ?: return false
            if (!osVersion.contains("Harmony")) {
                return false
            }
        }
        // A missing or non-numeric androidVersion counts as 0, so it fails the test.
        return (UserDataMgr.instance.loadDeviceState()?.androidVersion?.toIntOrNull() ?: 0) >= 10
    }

    fun isAndroid9Plus(): Boolean {
        // The elvis binds before >=, so this reads as (version ?: 0) >= 9, and a missing version
        // fails.
        return (isHuaweiOrHonor() || isXiaomiFamily()) && UserDataMgr.instance.loadDeviceState()?.androidVersion?.toIntOrNull() ?: 0 >= 9
    }

    /** vivo、oppo 系，或安卓版本不高于 11 的已知品牌 */
    fun isAndroidUpTo11(): Boolean {
        // This parses as vivo-or-oppo || ((version ?: 9999) <= 11 && isKnownBrand()). A missing
        // version therefore fails, xiaomi with "11" passes, and xiaomi with "12" fails.
        return (isVivo() || isOppoFamily()) || UserDataMgr.instance.loadDeviceState()?.androidVersion?.toIntOrNull() ?: 9999 <=11 && isKnownBrand()
    }

}
