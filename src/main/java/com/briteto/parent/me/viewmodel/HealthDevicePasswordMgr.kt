/*
 * Fetches the signed-in user's health-device password record from the security-info endpoint in
 * three ways: create one, query by a security question, or query the current record. Each suspend
 * call first checks that a user id exists and sends the token, user id and package name.
 * extractRecord then turns the response into a valid record or a
 * HealthDevicePasswordResponseException. Other failures are logged and rethrown as a plain
 * Exception carrying their own message or a localized fallback. A separate in-memory timestamp
 * drives a cooldown on manual queries.
 */
package com.briteto.parent.me.viewmodel

import app.http.RxRequests
import bootstrap.AppBootstrap
import com.briteto.parent.ApiUrls
import com.briteto.parent.R
import com.briteto.parent.me.model.HealthDevicePasswordRecord
import com.drabelia.mkbase.http.Response
import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.AppContext
import rxhttp.toAwait
import app.util.getAppString as getStringValue
import kotlin.math.ceil

class HealthDevicePasswordMgr {

    /**
     * Holder-object singleton: instance below is the only shared object, so all callers share the
     * manual-query timestamp.
     */
    object Holder {
        val holder = HealthDevicePasswordMgr()
    }

    companion object {
        private const val TAG = "HealthDevicePasswordMgr"
        @JvmField
        val instance: HealthDevicePasswordMgr = Holder.holder

        @JvmStatic
        fun getInstance(): HealthDevicePasswordMgr = instance
    }

    suspend fun createAndSave(): HealthDevicePasswordRecord {
        val userId = getUserId()
        // Throws before any request when no user id is available; this Exception is raised outside
        // the try, so it is neither logged nor rewrapped.
        ensureIdentity(userId)
        LogUtils.info(TAG, "createAndSave userId=$userId")
        return try {
            val response = RxRequests.postUrl(ApiUrls.getApiBaseUrl() + "/api/systems/security-info")
                .addHeader("Accept-Language", AppBootstrap.acceptLanguage())
                .addHeader("token", LoginMgr.getInstance().getLoginUserModel()?.token.orEmpty())
                .add("userId", userId)
                .add("packagename", AppContext.getApp().packageName)
                .toAwait<Response<HealthDevicePasswordRecord>>()
                .await()
            extractRecord(response)
        } catch (e: HealthDevicePasswordResponseException) {
            throw e
        } catch (e: Throwable) {
            LogUtils.error(
                TAG,
                "createAndSave failed: ${e.stackTraceToString()}"
            )
            throw Exception(getErrorMessage(e, getStringValue(R.string.hp_toast_create_error)))
        }
    }

    suspend fun queryAndSave(rawQuestion: String): HealthDevicePasswordRecord {

        val userId = getUserId()
        // Only trimmed; there is no emptiness check, so a blank question is still sent.
        val securityQuestion = rawQuestion.trim()

        ensureIdentity(userId)

        LogUtils.info(TAG, "queryAndSave userId=$userId")

        return try {
            // Same endpoint and parameters as queryCurrentAndSave, plus securityQuestion.
            val response = RxRequests.getUrl(ApiUrls.getApiBaseUrl() + "/api/systems/security-info")
                .addHeader("Accept-Language", AppBootstrap.acceptLanguage())
                .addHeader("token", LoginMgr.getInstance().getLoginUserModel()?.token.orEmpty())
                .add("userId", userId)
                .add("packagename", AppContext.getApp().packageName)
                .add("securityQuestion", securityQuestion)
                .toAwait<Response<HealthDevicePasswordRecord>>()
                .await()

            extractRecord(response)

        } catch (e: HealthDevicePasswordResponseException) {
            throw e
        } catch (e: Throwable) {
            LogUtils.error(
                TAG,
                "queryAndSave failed: ${e.stackTraceToString()}"
            )

            throw Exception(
                getErrorMessage(e, getStringValue(R.string.hp_toast_query_error))
            )
        }
    }

    suspend fun queryCurrentAndSave(): HealthDevicePasswordRecord {
        val userId = getUserId()
        ensureIdentity(userId)
        LogUtils.info(TAG, "queryCurrentAndSave userId=$userId")
        return try {
            val response = RxRequests.getUrl(ApiUrls.getApiBaseUrl() + "/api/systems/security-info")
                .addHeader("Accept-Language", AppBootstrap.acceptLanguage())
                .addHeader("token", LoginMgr.getInstance().getLoginUserModel()?.token.orEmpty())
                .add("userId", userId)
                .add("packagename", AppContext.getApp().packageName)
                .toAwait<Response<HealthDevicePasswordRecord>>()
                .await()
            extractRecord(response)
        } catch (e: HealthDevicePasswordResponseException) {
            throw e
        } catch (e: Throwable) {
            LogUtils.error(
                TAG,
                "queryCurrentAndSave failed: ${e.stackTraceToString()}"
            )
            throw Exception(getErrorMessage(e, getStringValue(R.string.hp_toast_query_error)))
        }
    }

    fun getErrorMessage(throwable: Throwable?, fallback: String): String {
        // Uses the throwable's message only when it is non-null and non-empty; otherwise,
        // including when throwable is null, returns fallback.
        return throwable?.message?.takeIf { it.isNotEmpty() } ?: fallback
    }

    fun markManualQueryTime() {
        manualQueryTimeMillis = System.currentTimeMillis()
    }

    /** Seconds, rounded up, until [windowMillis] has passed since the last manual query. */
    fun getManualQueryRemainSeconds(windowMillis: Long): Int {
        // Zero means markManualQueryTime has not been called on this instance, so no wait applies.
        if (manualQueryTimeMillis <= 0L) return 0

        val remainMillis = windowMillis - (System.currentTimeMillis() - manualQueryTimeMillis)
        if (remainMillis <= 0L) return 0

        // Partial seconds round up: with a window of 60000 and 59001 ms elapsed, 999 ms remain,
        // reported as 1 second rather than 0.
        return ceil(remainMillis / 1000.0).toInt()
    }

    private var manualQueryTimeMillis = 0L

    private fun getUserId(): String {
        return LoginMgr.getInstance().getLoginUserModel()?.userId.orEmpty()
    }

    private fun ensureIdentity(userId: String) {
        if (userId.trim().isEmpty()) {
            throw Exception(getStringValue(R.string.hp_toast_missing_identity))
        }
    }

    private fun extractRecord(response: Response<HealthDevicePasswordRecord>): HealthDevicePasswordRecord {
        val code = response.code
        val msg = response.message ?: getStringValue(R.string.hp_toast_default_error)
        // Both 0 and 200 count as success; any other code throws with the server message, or the
        // default error text when the message is null.
        if (code != 0 && code != 200)
            throw HealthDevicePasswordResponseException(code, msg)

        // A success code with no data, or data failing isValid, also throws, carrying that success
        // code.
        val data = response.data
            ?: throw HealthDevicePasswordResponseException(code, msg)

        if (!data.isValid) throw HealthDevicePasswordResponseException(code, msg)
        return data
    }
}
