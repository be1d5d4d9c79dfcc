/*
 * Exposes whether Wi-Fi is usable as a process-wide LiveData<Boolean>. It is fed by a broadcast
 * receiver that is registered only while an observer is active. Each Wi-Fi, supplicant or
 * connectivity broadcast cancels any pending check and starts a new series of delayed polls on the
 * main thread. A poll posts false as soon as Wi-Fi is off, or true once the Wi-Fi network reports
 * CONNECTED, and then stops. Otherwise it waits for the next delay. The SSID, state-name and
 * network-state helpers feed the poll's log line and can also be called directly.
 */
package com.drabelia.mkbase.receiverlivedata

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import androidx.lifecycle.LiveData
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.AppContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object WiFiStateLiveData : LiveData<Boolean>() {

    /**
     * Both managers are read once, when the object is first initialised, so AppContext must
     * already hold a context by then.
     */
    private val wifiManager = AppContext.getContext().applicationContext
        .getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val connectivityManager = AppContext.getContext().applicationContext.applicationContext
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val wifiReceiver = WifiReceiver()
    private val intentFilter = IntentFilter().apply {
        addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)
        addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
    }

    class WifiReceiver : BroadcastReceiver() {
        /**
         * These are gaps between polls, not absolute times: the checks run about 500, 1500, 3500
         * and 6500 ms after the latest broadcast.
         */
        private val retryDelays = longArrayOf(500L, 1000L, 2000L, 3000L) // 毫秒
        private val scope = MainScope()
        private var job: Job? = null

        /**
         * Returns true once a final value has been posted and polling can stop. Returns false when
         * Wi-Fi is on but not yet connected; nothing is posted then and the loop goes on.
         */
        private fun checkWifiState(): Boolean {
            val wifiname = getCurrentSsid()
            val wifistate = getWifiStateName()
            val connectstate = getNetworkState()
            LogUtils.info(tag = "WifiUtils", "wifiname = $wifiname, wifistate = $wifistate, connectstate = ${connectstate?.name}")

            if (!isWifiEnabled()) {
                LogUtils.info(tag = "WifiUtils", "wifi 不可用")
                postValue(false)
                return true
            }

            // 连接成功
            if (getNetworkState() == NetworkInfo.State.CONNECTED) {
                val message = "wifi 改变: $wifiname"
                LogUtils.info(tag = "WifiUtils", "$message")
                postValue(true)
                return true
            }

            return false
        }

        fun startTry() {
            job?.cancel()
            // Because of the cancel above, only the newest broadcast's series runs. If all four
            // polls return false, the series ends without posting and the previous value stays.
            job = scope.launch {
                try {
                    for (delayMs in retryDelays) {
                        delay(delayMs)
                        if (checkWifiState()) break
                    }
                } catch (e: Exception) {
                    LogUtils.error(tag = "WifiUtils", "error = ${e.message}")
                }
            }
        }

        override fun onReceive(context: Context, intent: Intent) {
            LogUtils.debug(tag = "WifiUtils", "收到wifi状态变化信息")
            startTry()
        }
    }

    /**
     * 获取指定WiFi SSID
     * @return String
     */
    fun getCurrentSsid(): String {
        // When the connectionInfo SSID is one of the invalid values, this falls back first to the
        // Wi-Fi NetworkInfo extra info with one surrounding quote pair removed. Next it tries the
        // configured network whose id matches the current one. Every miss ends in the same
        // not-connected text rather than null.
        val wifiInfo = wifiManager.connectionInfo ?: return "未连接网络"
        val ssid = wifiInfo.ssid.replace("\"", "")
        if (isInvalidSsid(ssid)) {
            val networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                ?: return "未连接网络"
            networkInfo.extraInfo?.let {
                if (it.isNotEmpty()) {
                    var fixedSsid = it
                    if (fixedSsid.startsWith("\"")) fixedSsid = fixedSsid.substring(1)
                    if (fixedSsid.endsWith("\"")) fixedSsid =
                        fixedSsid.substring(0, fixedSsid.length - 1)
                    return fixedSsid
                }
            }
            val wifiConfiguration = wifiManager.configuredNetworks?.firstOrNull {
                it.networkId == wifiInfo.networkId
            }
            if (wifiConfiguration != null) return wifiConfiguration.SSID.replace("\"", "")
        }
        return if (isInvalidSsid(ssid)) "未连接网络" else ssid
    }

    // 获取 WiFi 状态
    fun getWifiState(): Int = wifiManager.wifiState

    fun getWifiStateName(): String {
        return when (getWifiState()) {
            WifiManager.WIFI_STATE_DISABLING-> "WIFI_STATE_DISABLING"
            WifiManager.WIFI_STATE_DISABLED-> "WIFI_STATE_DISABLED"
            WifiManager.WIFI_STATE_ENABLING-> "WIFI_STATE_ENABLING"
            WifiManager.WIFI_STATE_ENABLED-> "WIFI_STATE_ENABLED"
            else -> "WIFI_STATE_UNKNOWN"
        }
    }
    // 检查连接状态
    fun getNetworkState(): NetworkInfo.State? = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state

    private fun isInvalidSsid(ssid: String?): Boolean {
        return ssid == null || ssid == "<unknown ssid>" || ssid == "0x"
    }

    fun isWifiEnabled():Boolean{
        return wifiManager.isWifiEnabled
    }

    /**
     * Registering here and unregistering in onInactive ties broadcast delivery to observer
     * activity. The two calls must stay paired, since unregistering a receiver that is not
     * registered throws.
     */
    override fun onActive() {
        super.onActive()
        AppContext.getContext().registerReceiver(wifiReceiver, intentFilter)
    }

    override fun onInactive() {
        super.onInactive()
        AppContext.getContext().unregisterReceiver(wifiReceiver)
    }
}
