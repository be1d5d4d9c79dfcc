/*
 * Debounces device-state uploads: every call to scheduleUpload, or to any of its aliases, cancels
 * the pending upload and posts it again two seconds later on AppApplication.mainHandler, so a
 * burst of calls produces one upload. When the upload runs, it launches an IO coroutine that
 * refreshes the shared ParentDeviceStateModel, serializes it to JSON and signs identifying fields
 * with a timestamp. It then posts them as form fields, discarding the response and any error.
 */
package com.briteto.parent.log.devicestate

import bootstrap.AppBootstrap
import com.briteto.parent.AppApplication
import com.drabelia.mkbase.http.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.http.RxRequests

abstract class DeviceStateUtil {
    companion object {
        /**
         * One Runnable instance is kept so removeCallbacks can match and cancel the earlier post;
         * a fresh lambda on each call would never match.
         */
        private val uploadDataRunnable = Runnable { uploadData()  }

        private fun uploadData() {
            MainScope().launch(Dispatchers.IO) {
                try {
                    val model = ParentDeviceStateModel.collectModelInfo()
                    val deviceStateData = model.toGsonString()
                    // The same timestamp string is sent as TimeStamp and passed into createSign,
                    // so both carry one value.
                    val currentTimeMillis = System.currentTimeMillis().toString()
                    val modelName = model.Model
                    val sn = model.Sn
                    val deviceAppUUID = model.DeviceAppUUID
                    // The sign is built from exactly the Model, SN, DeviceAppUUID and TimeStamp
                    // values sent below, in that argument order.
                    val sign =
                        AppBootstrap.createSign(modelName, sn, deviceAppUUID, currentTimeMillis)
                    RxRequests.post("/api/systems/parent-device-state")
                        .add("Model", modelName)
                        .add("SN", sn)
                        .add("DeviceAppUUID", deviceAppUUID)
                        .add("Flavor", model.Flavor)
                        .add("TimeStamp", currentTimeMillis)
                        .add("DeviceStateData", deviceStateData)
                        .add("Sign", sign)
                        .asClass(Response::class.java)
                        .subscribe(::ignoreResponse, ::ignoreError)
                        .isDisposed
                } catch (ignore: Throwable) {
                    // upload failures are ignored
                }
            }
        }

        /**
         * Example: calls at 0 ms and 1500 ms remove the first post, leaving one upload at 3500 ms.
         */
        fun scheduleUpload() {
            val accessor = AppApplication
            accessor.mainHandler.removeCallbacks(uploadDataRunnable)
            accessor.mainHandler.postDelayed(uploadDataRunnable, 2000)
        }

        // The names the callers use for the same debounced upload.
        val self get() = this
        val instance get() = this
        fun uploadState() = scheduleUpload()
        fun start() = scheduleUpload()
        fun refreshDeviceState() = scheduleUpload()
        fun refreshDeviceStates() = scheduleUpload()

        /**
         * Both callbacks discard their input, so an upload's outcome is never checked or retried.
         */
        private fun ignoreResponse(response: Response<*>) {}
        private fun ignoreError(ignore: Throwable) {}
    }
}
