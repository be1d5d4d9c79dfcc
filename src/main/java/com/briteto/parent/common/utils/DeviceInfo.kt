/*
 * Reads device identity values: a marketing name for the model, chosen by manufacturer, plus the
 * build model, brand and a device id. Market names come from getSystemProperty, which runs getprop
 * once per key. Each vendor getter tries its keys in order and falls back to Build.MODEL when
 * every key reads empty. Identifier reads are gated on
 * AgreementSummaryActivity.isPrivacyConfirmed(). getDeviceId keeps its first non-empty result in
 * deviceSNOrAndroidID, so later calls skip both the serial and the Android ID lookups.
 */
package com.briteto.parent.common.utils

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.briteto.parent.AppApplication
import com.briteto.parent.permission.AgreementSummaryActivity
import com.drabelia.mkbase.utils.AndroidIdUtils
import com.drabelia.mkbase.utils.SpDelegate
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

object DeviceInfo {
    /**
     * Persisted through SpDelegate under this key. Empty means not yet computed, and getDeviceId
     * only writes a non-empty value.
     */
    var deviceSNOrAndroidID: String by SpDelegate("deviceSNOrAndroidID", "")
    var deviceAppUUID: String by SpDelegate("deviceAppUUID", "")

    /** The property forms that callers read. */
    val instance: DeviceInfo get() = this
    val deviceId: String @JvmName("deviceIdValue") get() = getDeviceId()
    val manufacturerMarketName: String @JvmName("manufacturerMarketNameValue") get() = getManufacturerMarketName()

    /**
     * A missing property and a failed getprop both yield "", so either case falls through to
     * Build.MODEL.
     */
    fun getMarketingName(context: Context): String {
        val marketingName = getSystemProperty("ro.config.marketing_name")
        if (!TextUtils.isEmpty(marketingName)) {
            return marketingName
        }
        return getModelName(context)
    }

    fun getOplusMarketName(context: Context): String {
        val marketName = getSystemProperty("ro.vendor.oplus.market.name")
        if (!TextUtils.isEmpty(marketName)) {
            return marketName
        }
        return getModelName(context)
    }

    /**
     * Tries two keys in order, the first taking priority. getManufacturerMarketName reaches this
     * only for the "REALME" branch.
     */
    fun getOppoMarketName(context: Context): String {
        val enMarketName = getSystemProperty("ro.oppo.market.enname")
        if (!TextUtils.isEmpty(enMarketName)) {
            return enMarketName
        }

        val enVendorMarketName = getSystemProperty("ro.vendor.oplus.market.enname")
        if (!TextUtils.isEmpty(enVendorMarketName)) {
            return enVendorMarketName
        }
        return getModelName(context)
    }

    fun getVivoMarketName(context: Context): String {
        val marketName = getSystemProperty("ro.vendor.vivo.market.name")
        if (!TextUtils.isEmpty(marketName)) {
            return marketName
        }

        val vivoMarketName = getSystemProperty("ro.vivo.market.name")
        if (!TextUtils.isEmpty(vivoMarketName)) {
            return vivoMarketName
        }
        return getModelName(context)
    }

    /**
     * Checks three keys in order. The first non-empty one wins, for example the odm key is read
     * only if the plain key is empty.
     */
    fun getXiaomiMarketName(context: Context): String {
        val marketName = getSystemProperty("ro.product.marketname")
        if (!TextUtils.isEmpty(marketName)) {
            return marketName
        }

        val odmMarketName = getSystemProperty("ro.product.odm.marketname")
        if (!TextUtils.isEmpty(odmMarketName)) {
            return odmMarketName
        }

        val vendorMarketName = getSystemProperty("ro.product.vendor.marketname")
        if (!TextUtils.isEmpty(vendorMarketName)) {
            return vendorMarketName
        }
        return getModelName(context)
    }

    fun getModelName(context: Context): String {
        return Build.MODEL
    }

    /**
     * Returns "" until privacy is confirmed, so callers cannot tell "not allowed" from "no id".
     */
    fun getAndroidIdOrEmpty(): String{
        if (AgreementSummaryActivity.isPrivacyConfirmed()) {
            return AndroidIdUtils.getAndroidID()
        }
        return ""
    }

    fun getBrand(): String{
        return Build.BRAND
    }

    fun getManufacturerMarketName(): String {
        val manufacturer = Build.MANUFACTURER
        // Upper-casing with Locale.ROOT makes the match ignore case and device locale. For
        // example, "Xiaomi" becomes "XIAOMI" and selects getXiaomiMarketName. Unmatched makers get
        // Build.MODEL.
        val manufacturerUpper = manufacturer.uppercase(Locale.ROOT)
        val context = AppApplication.accessor.getContext()
        return when (manufacturerUpper) {
            "OPPO" -> getOplusMarketName(context)
            "XIAOMI" -> getXiaomiMarketName(context)
            "HUAWEI", "HONOR" -> getMarketingName(context)
            "VIVO", "IQOO" -> getVivoMarketName(context)
            "REALME" -> getOppoMarketName(context)
            else -> getModelName(context)
        }
    }

    fun getDeviceModel() : String{
        return Build.MODEL
    }

    // 通过 getprop 读取系统属性，读取失败时返回空串
    fun getSystemProperty(key: String): String {
        var process: Process? = null
        var reader: BufferedReader? = null
        try {
            // Runtime.exec(String) splits on whitespace, so the key becomes a single argument only
            // if it contains no spaces. Each call starts a new process.
            process = Runtime.getRuntime().exec("getprop $key")
            reader = BufferedReader(InputStreamReader(process.inputStream), 1024)
            // Only the first output line is returned.
            val value: String = reader.readLine()
            reader.close()
            return value
        } catch (e: IOException) {
            return ""
        } finally {
            // Runs on every path. The second close covers an exception thrown before the first
            // close.
            process?.destroy()
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    // 优先使用序列号，取不到时使用 Android ID，结果加 "AnID" 前缀后缓存
    fun getDeviceId(): String {
        // The stored id is checked before the privacy gate, so a previously saved id is returned
        // even while consent is unconfirmed.
        var deviceId = deviceSNOrAndroidID
        if (deviceId.isNotEmpty()) {
            return deviceId
        }

        if (!AgreementSummaryActivity.isPrivacyConfirmed()) {
            return deviceId
        }

        try {
            deviceId = getSerialOrEmpty()
            // Build.getSerial() reports Build.UNKNOWN ("unknown") when no serial is available. For
            // example, a serial of "unknown" with Android ID "abc" gives "AnIDabc", which is then
            // stored.
            if (deviceId.isEmpty() || deviceId == "unknown") {
                deviceId = AndroidIdUtils.getAndroidID()
            }
            // An empty result is not stored, so the next call tries again.
            if (deviceId.isEmpty()) {
                return deviceId
            }
            deviceId = "AnID$deviceId"
            deviceSNOrAndroidID = deviceId
            return deviceId
        } catch (throwable: Throwable) {
            return ""
        }
    }

    /**
     * Build.getSerial() throws SecurityException without the required privileged permission. Every
     * throwable is swallowed and turned into "".
     */
    private fun getSerialOrEmpty(): String{
        if (AgreementSummaryActivity.isPrivacyConfirmed()) {
            try {
                return Build.getSerial()
            } catch (e: Throwable) {
            }
        }
        return ""
    }

}
