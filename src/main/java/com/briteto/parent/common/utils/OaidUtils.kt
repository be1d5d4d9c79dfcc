/*
 * Obtains the device OAID through UmengHelper, stores it in OAIDPreference and passes it to
 * MKWebMgr. It offers both a callback form and a suspend form. fetchOaid hops to the main thread
 * before updating state or calling back. fetchOaidSuspend wraps it with OaidCallbackResumer, so
 * the coroutine returns on success and throws on an empty OAID. initMsaSdk hands MdidSdkHelper the
 * certificate text that readAssetFile loads from assets.
 */
package com.briteto.parent.common.utils

import android.content.Context
import com.bun.miitmdid.core.MdidSdkHelper
import com.briteto.parent.AppApplication
import com.briteto.parent.MKWebMgr
import com.briteto.parent.OaidListener
import com.briteto.parent.UmengHelper
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.SpDelegate
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object OaidUtils {

    private val TAG = "OaidUtils"

    /** `OaidUtils.instance.x`, as the Application calls it. */
    val instance: OaidUtils get() = this

    /**
     * Written only on success, so a failed fetch keeps the previous value.
     */
    var OAIDPreference: String by SpDelegate<String>("OAIDPreference", "")

    interface OaidCallback {
        fun success(oaid: String)

        fun onError(message: String)
    }

    /**
     * The OAID itself is not passed back. By the time the coroutine resumes, success has already
     * written it to OAIDPreference.
     */
    private class OaidCallbackResumer(private val continuation: Continuation<Unit>) : OaidCallback {

        override fun success(oadi: String) {
            continuation.resumeWith(Result.success(Unit))
        }

        override fun onError(message: String) {
            // Makes fetchOaidSuspend throw a Throwable carrying this message.
            continuation.resumeWith(Result.failure(Throwable(message)))
        }
    }

    fun fetchOaid(context: Context, callback: OaidCallback? = null) {
        LogUtils.instance.info(TAG, "getOAID: 开始获取oaid 友盟")
        UmengHelper.fetchOaid(context, object : OaidListener {
            override fun onGetOaid(s: String?) {
                // Moves to the main thread whatever thread UmengHelper reported on, so the
                // preference write, web refresh and callback all run there.
                MainScope().launch(Dispatchers.Main) {
                    // Null and empty both count as failure.
                    if (s.isNullOrEmpty()) {
                        LogUtils.instance.info(TAG, "获取OAID失败 ， oaid = $s")
                        callback?.onError("获取OAID失败:oaid为空")
                    } else {
                        LogUtils.instance.info(TAG, "获取OAID成功 ，友盟 oaid = $s")
                        // Stored and pushed to MKWebMgr before the callback, so anyone resuming
                        // from fetchOaidSuspend can already read OAIDPreference.
                        OAIDPreference = s
                        MKWebMgr.instance.refreshOaid(s)
                        callback?.success(s)
                    }
                }
            }
        })
    }

    /**
     * Suspends until UmengHelper calls onGetOaid. Resuming twice through one continuation throws
     * IllegalStateException.
     */
    suspend fun fetchOaidSuspend(context: Context) {
        return suspendCoroutine { continuation ->
            LogUtils.instance.info(TAG, "getOAID suspendCoroutine : 开始获取oaid")
            fetchOaid(context, OaidCallbackResumer(continuation))
        }
    }

    /**
     * Every line gets a trailing '\n', so "a\nb" comes back as "a\nb\n". An IOException from
     * opening or reading is logged and yields "".
     */
    fun readAssetFile(context: Context, assetFileName: String) : String{
        try {
            val stream = context.assets.open(assetFileName)
            // use closes the reader, and through it the asset stream, on every exit.
            BufferedReader(InputStreamReader(stream)).use { bufferedReader ->
                val stringBuilder = StringBuilder()
                var line: String?
                while (bufferedReader.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                    stringBuilder.append('\n')
                }
                return stringBuilder.toString()
            }
        } catch (e: IOException) {
            LogUtils.instance.error(TAG, "loadPemFromAssetFile failed e = $e")
            return ""
        }
    }

    /**
     * runCatching swallows a failed library load, so InitCert still runs.
     */
    fun initMsaSdk(application: AppApplication) {
        // The native library is loaded before the certificate is handed over. If the asset is
        // missing, InitCert receives an empty string. The MSA stand-in has no native part.
        runCatching { System.loadLibrary("msaoaidsec") }
        val cert = readAssetFile(application, "com.briteto.parent.cert.pem")
        MdidSdkHelper.InitCert(application, cert)
    }
}
