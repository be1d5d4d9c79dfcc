/*
 * Identifies the brand of the phone running the app from Build.BRAND and checks whether a package
 * is installed. The brand and the PackageManager are captured once, when the object is first used,
 * so AppApplication's context must be available by then.
 */
package com.briteto.parent.common.utils

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.briteto.parent.AppApplication
import java.util.Locale

/**
 * 手机品牌校验工具类
 *
 * 根据当前手机的 Build.BRAND 识别品牌，并提供应用是否安装的检查。
 */
object PhoneBrandUtils {

    private val brand = Build.BRAND.lowercase(Locale.ROOT)

    private val packageManager = AppApplication.getContext().packageManager

    /** 华为 */
    @JvmStatic
    fun isHuaweiFamily(): Boolean = brand == "huawei" ||
        brand == "nova" ||
        brand == "hinova" ||
        brand == "wiko" ||
        brand == "tdtech" ||
        brand == "mvmom"

    /** 荣耀 */
    @JvmStatic
    fun isHonor(): Boolean = brand == "honor"

    /** 小米 */
    @JvmStatic
    fun isXiaomiFamily(): Boolean = brand == "xiaomi" ||
        brand == "redmi" ||
        brand == "civita"

    /** vivo */
    @JvmStatic
    fun isVivo(): Boolean = brand == "vivo"

    /** oppo */
    @JvmStatic
    fun isOppoFamily(): Boolean = brand == "oppo" ||
        brand == "realme" ||
        brand == "oneplus"

    @JvmStatic
    fun isPackageInstalled(packageName: String): Boolean {
        // A missing package is reported through NameNotFoundException, which leaves packageInfo
        // null so the method returns false.
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return packageInfo != null
    }
}
