/*
 * Asks the MDM server about an iOS child device: its last reported state (device-state-iosmdm/<child>.json:
 * Udid, IsSupervised, Control), and from it whether the connected device is the child's registered one.
 */
package com.briteto.parent.iosusb.manager

import com.briteto.parent.ApiUrls
import com.briteto.parent.iosusb.model.IosUsbBindCodeDeviceMatchResult
import com.briteto.parent.iosusb.model.IosUsbBindCodeInfo
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.iosusb.model.IosUsbOwnershipCheckResult
import com.briteto.parent.iosusb.model.IosUsbRemoteDeviceState
import com.briteto.parent.iosusb.model.IosUsbSupervisionRequestContext
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import usbview.isSameDeviceValue
import java.io.IOException

object IosUsbSupervisionClient {
    private val client by lazy { OkHttpClient() }

    /** Null when the child has no reported state yet; throws when the server cannot be reached. */
    suspend fun fetchRemoteDeviceState(context: IosUsbSupervisionRequestContext): IosUsbRemoteDeviceState? =
        withContext(Dispatchers.IO) {
            val base = context.mdmBaseUrl?.trimEnd('/') ?: throw IOException("no MDM server")
            val request = Request.Builder().url("$base/device-state-iosmdm/${context.deviceUserId}.json").build()
            client.newCall(request).execute().use { response ->
                if (response.code == 404) return@withContext null
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                val json = JsonParser.parseString(response.body?.string().orEmpty()).asJsonObject
                IosUsbRemoteDeviceState(
                    control = json.get("Control")?.asString,
                    supervised = json.get("IsSupervised")?.asString?.toBoolean(),
                    udid = json.get("Udid")?.asString?.takeIf { it.isNotBlank() },
                )
            }
        }

    /** Before enabling: a device the child already has under supervision must be this one. */
    suspend fun checkDisableDeviceMatch(context: IosUsbSupervisionRequestContext): IosUsbBindCodeDeviceMatchResult {
        val remote = fetchRemoteDeviceState(context)
        val registered = remote?.udid
        return if (remote == null || registered == null || remote.supervised != true ||
            isSameDeviceValue(registered, context.udid)
        ) IosUsbBindCodeDeviceMatchResult.MATCHED else IosUsbBindCodeDeviceMatchResult.NOT_MATCHED
    }

    /** The server's record of a bind code (api/guards/ios-bind-code); null for an unknown code. */
    suspend fun fetchBindCodeInfo(code: String): IosUsbBindCodeInfo? = withContext(Dispatchers.IO) {
        val url = ApiUrls.getApiBaseUrl().trimEnd('/') + "/api/guards/ios-bind-code?BindCode=" + java.net.URLEncoder.encode(code, "UTF-8")
        val token = LoginMgr.getInstance().loginUserModel?.token.orEmpty()
        client.newCall(Request.Builder().url(url).header("token", token).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            val body = JsonParser.parseString(response.body?.string().orEmpty()).asJsonObject
            val data = body.get("Data")?.takeIf { it.isJsonObject }?.asJsonObject ?: return@withContext null
            fun text(name: String) = data.get(name)?.takeIf { !it.isJsonNull }?.asString
            IosUsbBindCodeInfo(text("VerifiedDeviceId"), text("DeviceUserId"), text("MdmBaseUrl"),
                text("RegisteredDeviceId"), text("RegisteredDeviceModel"))
        }
    }

    suspend fun checkOwnership(context: IosUsbSupervisionRequestContext): IosUsbOwnershipCheckResult {
        val udid = fetchRemoteDeviceState(context)?.udid ?: return IosUsbOwnershipCheckResult.UNAVAILABLE
        return if (isSameDeviceValue(udid, context.udid)) IosUsbOwnershipCheckResult.OWNED else IosUsbOwnershipCheckResult.NOT_OWNED
    }
}
