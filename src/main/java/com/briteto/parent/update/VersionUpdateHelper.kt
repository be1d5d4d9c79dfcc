/*
 * Checks whether this parent app, the bound child's app and a child-side plugin have newer
 * releases. Each check sends a signed POST and stores its result in properties delegated to
 * SpDelegate, which other screens read as flags. The parent path goes from checkParentVersion
 * through checkParentVersionLogic on IO, then showUpdateDialog on the main thread, then
 * handleUpdateAction, and ends in a store intent or in installApp, appDownload and installApk. The
 * child path goes through checkChildVersion and ChildVersionUpdateCheck and ends in commands sent
 * to the selected bound child. One shared instance holds the dialog, the download job and the
 * progress view, so successive calls replace one another's UI.
 */
package com.briteto.parent.update

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.briteto.parent.common.utils.PhoneBrandUtils
import com.drabelia.mkbase.utils.AppUtils
import bootstrap.AppBootstrap
import com.briteto.parent.ApiUrls
import com.briteto.parent.AppApplication
import com.briteto.parent.MKWebMgr
import com.briteto.parent.R
import com.briteto.parent.UmengHelper
import com.briteto.parent.command.mainhub.MainHubCommandSender
import com.briteto.parent.command.model.CommandModel
import com.briteto.parent.common.utils.DeviceBrandUtils
import com.briteto.parent.common.utils.DeviceInfo
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UserDataMgr
import com.briteto.parent.login.model.UpdateVersionModel
import com.briteto.parent.update.model.AppCloudModel
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.SpDelegate
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonProgressView
import com.drabelia.mkbase.view.PopupManager
import com.drabelia.mkwebview.MKWebViewActivity
import dialog.PermTipDialog
import app.http.RxRequests
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permission.requestPermissions
import rxhttp.toAwait
import rxhttp.tryAwait
import app.util.describeError
import app.util.getAppString
import app.util.parseColor
import com.briteto.parent.command.mainhub.CommandCallback
import com.drabelia.mkbase.download.FileDownloader

/**
 * 版本更新帮助类：检查家长端、孩子端及管控插件的新版本，并提示更新。
 */
class VersionUpdateHelper {

    /**
     * Holds the dialog from the latest showUpdateDialog call, so the next call can dismiss it
     * before showing a new one. It is never set back to null.
     */
    private var updateDialog: VersionUpdateDialog? = null
    /**
     * Holds the coroutine started by the public appDownload. A new download cancels it, so two
     * jobs do not write the same APK path at once.
     */
    private var downloadJob: Job? = null
    /**
     * appDownload creates this view, DownloadProgressListener updates it and the private
     * appDownload dismisses it. All three go through this one field.
     */
    private var progressView: CommonProgressView? = null

    /**
     * Written only by showUpdateDialog, on each parent check that gets data, and read back through
     * hasNewVersion.
     */
    var haveNewVersion by SpDelegate("haveNewVersion", false)
    /**
     * Epoch milliseconds of the last update dialog shown. The default 0 lets the first popup-box
     * check pass the 10-minute gap.
     */
    var lastShowDialogTime by SpDelegate("lastShowDialogTime", 0L)

    /**
     * True when the server forces the child update or turns on the popup box. Both
     * checkChildVersion overloads and ChildVersionUpdateCheck set it.
     */
    var haveNewChildPopupBoxVersion by SpDelegate("haveNewChildPopupBoxVersion", false)
    /**
     * True when isNewerThanInstalled reports a newer child release for the store chosen by flavor
     * and brand.
     */
    var haveNewChildVersion by SpDelegate("haveNewChildVersion", false)
    /**
     * Throttle stamp for the suspend checkChildVersion only. cleanCheckTime zeroes it, and so does
     * a missing device state.
     */
    var childControlCheckTime by SpDelegate("childControlCheckTime", 0L)
    /**
     * Result of checkMdmManager: Code 200 together with a non-empty MdmUrl.
     */
    var mdmShowControlManagerInstall by SpDelegate("mdmShowControlManagerInstall", false)
    /**
     * Throttle stamp for checkMdmManager, with a 10-minute window.
     */
    var showChildPluginCheckTime by SpDelegate("showChildPluginCheckTime", 0L)
    /**
     * Result of checkMdmManagerVersion: Code 200 together with a cloud plugin version above the
     * installed one.
     */
    var haveNewChildManagerPluginVersion by SpDelegate("haveNewChildManagerPluginVersion", false)
    /**
     * Throttle stamp for checkMdmManagerVersion, with an 8-hour window.
     */
    var childPluginCheckTime by SpDelegate("childPluginCheckTime", 0L)

    companion object {
        // The JVM getter for instance would also be named getInstance() and would clash with the
        // explicit method below, so the getter is renamed.
        @get:JvmName("instanceValue")
        val instance: VersionUpdateHelper = SingletonHolder.holder

        // Gives Java callers a static accessor. It returns the same object as instance.
        @JvmStatic
        fun getInstance(): VersionUpdateHelper = instance
    }

    // The names the callers use.
    val mdmShowControlManagerInstall2 get() = mdmShowControlManagerInstall
    val haveNewChildManagerPluginVersion2 get() = haveNewChildManagerPluginVersion
    val haveNewChildVersion2 get() = haveNewChildVersion
    val haveNewChildPopupBoxVersion2 get() = haveNewChildPopupBoxVersion

    /**
     * Returns the stored result of the last parent check. It does not start a new check.
     */
    fun hasNewVersion(): Boolean = haveNewVersion

    /**
     * Same as checkUpdate without a completion callback.
     */
    fun checkVersionUpdate(activity: Activity, isUserTap: Boolean) = checkParentVersion(activity, isUserTap)

    /**
     * resultHandler runs on the main thread after the check ends, whether it found data, found
     * none or failed.
     */
    fun checkUpdate(activity: Activity, isUserTap: Boolean, resultHandler: (() -> Unit)? = null) =
        checkParentVersion(activity, isUserTap, resultHandler)

    /**
     * Goes to the non-suspend overload with isMustUpdate false. That overload has no 10-minute
     * throttle.
     */
    fun checkChildVersionAsync(activity: Activity, checkByUser: Boolean) = checkChildVersion(activity, checkByUser)

    /**
     * instance and getInstance() both return the helper built here.
     */
    private object SingletonHolder {
        val holder = VersionUpdateHelper()
    }

    /**
     * 检查孩子端是否有新版本，10 分钟内只检查一次
     */
    suspend fun checkChildVersion(): Unit {
        // A null state means no child device data is available, so there is nothing to compare
        // against.
        val loadDeviceState = UserDataMgr.getInstance().loadDeviceState()
        // Without device state the stamp goes back to 0, so the first call after a device appears
        // checks at once.
        if (loadDeviceState == null) {
            childControlCheckTime = 0
            haveNewChildPopupBoxVersion = false
            haveNewChildVersion = false
            return
        }
        // The 10-minute window is 10 × 60 × 1000 = 600000 ms. Math.abs also skips the check when
        // the stored time is up to 10 minutes in the future, so a clock moved back by 3 minutes
        // still waits.
        if (Math.abs(childControlCheckTime - System.currentTimeMillis()) < 10L * 60 * 1000) {
            // Inside the window the flags keep the values from the previous check.
            return
        }
        // The stamp is written and both flags cleared before the request, so a failed or empty
        // reply still throttles for 10 minutes and leaves both flags false.
        childControlCheckTime = System.currentTimeMillis()
        haveNewChildPopupBoxVersion = false
        haveNewChildVersion = false
        // Milliseconds as a decimal string. The same string is signed and sent as timeStamp.
        val currentTimeMillis = System.currentTimeMillis().toString()
        // Model and sn come from this phone through DeviceInfo, while the version, brand and
        // flavor fields come from the child's stored state.
        val model = DeviceInfo.getDeviceModel()
        val sn = DeviceInfo.getDeviceId()
        val mac = "mac"
        // The signature covers the same timestamp string that is sent as timeStamp, so it must be
        // computed once and reused in the request.
        val signature = AppBootstrap.sign(model, sn, mac, currentTimeMillis)
        // Any flavor containing "OSCUS" is sent as "overseas"; every other flavor is sent as "cn".
        val flavor = if (loadDeviceState.flavor.contains("OSCUS")) "overseas" else "cn"
        // Every failure is swallowed without logging, unlike the activity overload, which logs the
        // stack trace.
        try {
            // os is "ios" only when BRAND is exactly "iOS". userId is an empty string when no user
            // is logged in.
            val temp =
                RxRequests
                    .post(
                        "/api/systems/guard-version"
                    ).add("os", if (loadDeviceState.BRAND == "iOS") "ios" else "android")
                    .add("packageName", "com.briteto.p4bu").add("flavor", flavor)
                    .add("userId", LoginMgr.getInstance().loginUserModel?.userId ?: "")
                    .add("versionCode", loadDeviceState.appVersionCode)
                    .add("versionName", loadDeviceState.appVersionName).add("brand", loadDeviceState.BRAND)
                    .add("model", model).add("sn", sn).add("mac", mac).add("timeStamp", currentTimeMillis)
                    .add("sign", signature)
            // await() throws on a network or parse error, which the catch below absorbs.
            val flavorResponse = temp
                .toAwait<Response<AppCloudModel>>()
                .await()
            // A reply without data keeps both flags false, as set above.
            val appCloudModel = flavorResponse.data ?: return
            // The popup flag is true when the server forces the update or turns on the popup box,
            // even if no newer version is found.
            haveNewChildPopupBoxVersion = (appCloudModel.isMustUpdate) || appCloudModel.isPopupBox
            // isNewerThanInstalled reads the device state again and chooses the store fields by
            // flavor and brand.
            haveNewChildVersion = isNewerThanInstalled(appCloudModel)
        } catch (e: Throwable) {
        }
        return
    }

    /**
     * 检查孩子端是否有新版本，结果在主线程中处理
     */
    fun checkChildVersion(activity: Activity, checkByUser: Boolean, isMustUpdate: Boolean = false) {
        val loadDeviceState = UserDataMgr.getInstance().loadDeviceState()
        // A missing state clears both flags but, unlike the suspend overload, leaves
        // childControlCheckTime as it is.
        if (loadDeviceState == null) {
            haveNewChildPopupBoxVersion = false
            haveNewChildVersion = false
            return
        }
        // This overload has no 10-minute throttle and never touches childControlCheckTime.
        // MainScope is not tied to the activity, so the work continues after the activity closes.
        MainScope().launch(Dispatchers.IO) {
            // The try also covers signing and the second state read, so any throw there is logged
            // too.
            try {
                val currentTimeMillis = System.currentTimeMillis().toString()
                val model = DeviceInfo.getDeviceModel()
                val sn = DeviceInfo.getDeviceId()
                val mac = "mac"
                val signature = AppBootstrap.sign(model, sn, mac, currentTimeMillis)
                // Device state is read again here. If it became null after the check above, the
                // throw is caught and logged below.
                val loadDeviceState = UserDataMgr.getInstance().loadDeviceState()!!
                // Same flavor rule as the suspend overload: any flavor containing "OSCUS" is sent
                // as "overseas".
                val flavor = if (loadDeviceState.flavor.contains("OSCUS")) "overseas" else "cn"
                val temp =
                    RxRequests
                        .post(
                            "/api/systems/guard-version"
                        ).add("os", if (loadDeviceState.BRAND == "iOS") "ios" else "android")
                        .add("packageName", "com.briteto.p4bu").add("flavor", flavor)
                        .add("userId", LoginMgr.getInstance().loginUserModel?.userId ?: "")
                        .add("versionCode", loadDeviceState.appVersionCode)
                        .add("versionName", loadDeviceState.appVersionName).add("brand", loadDeviceState.BRAND)
                        .add("model", model).add("sn", sn).add("mac", mac).add("timeStamp", currentTimeMillis)
                        .add("sign", signature)
                val flavorResponse = temp
                    .toAwait<Response<AppCloudModel>>()
                    .await()
                // A reply without data returns without touching the flags. This overload does not
                // clear them beforehand, so they keep their earlier values.
                val appCloudModel = flavorResponse.data ?: return@launch
                // The result is handled on the main thread, because it is given the activity.
                withContext(Dispatchers.Main) {
                    // ChildVersionUpdateCheck sets both flags from the reply, then decides whether
                    // to prompt the user or send a command.
                    ChildVersionUpdateCheck(
                        this@VersionUpdateHelper,
                        appCloudModel,
                        checkByUser,
                        activity,
                        isMustUpdate,
                    ).run()
                }
            } catch (e: Throwable) {
                // Only the log records the failure. The flags and the UI stay unchanged.
                LogUtils.error("VersionUpdateHelper", "checkChildVersion 检查更新报错 Throwable = ${e.stackTraceToString()}")
            }
        }
    }

    /**
     * 云端版本高于已安装版本，并且商店有新版本或未设置为商店无新版本时不更新，返回 true
     */
    fun isVersionNewer(action: String, storeVersionCode: Long, appCloudModel: AppCloudModel, installedVersionCode: Long): Boolean {
        // For example, with cloud 120, installed 110 and store 110, the action
        // "NotUpdateIfAppStoreNoNewVersion" gives false and any other string gives true. Callers
        // may pass a store URL field as action; only an exact match with that constant changes the
        // result.
        return appCloudModel.versionCode > installedVersionCode &&
            (storeVersionCode > installedVersionCode || action != "NotUpdateIfAppStoreNoNewVersion")
    }

    /**
     * 检查是否需要提示安装管控插件，10 分钟内只检查一次
     */
    suspend fun checkMdmManager(): Unit {
        // Reads the child's device state, which decides whether the install prompt is allowed at
        // all.
        val loadDeviceState = UserDataMgr.getInstance().loadDeviceState()
        // Only flavors starting with "appGENERAL" on Android 9 or later can show the install
        // prompt. Every other case clears the flag and resets the stamp.
        if (loadDeviceState == null || !loadDeviceState.flavor.startsWith("appGENERAL") || !DeviceBrandUtils.isAndroid9Plus()) {
            mdmShowControlManagerInstall = false
            showChildPluginCheckTime = 0
            return
        }
        // The same 600000 ms window as the child version check, measured against
        // showChildPluginCheckTime.
        if (Math.abs(showChildPluginCheckTime - System.currentTimeMillis()) < 10L * 60 * 1000) {
            return
        }
        // The stamp is written and the flag cleared before the request, so a failed call still
        // throttles for 10 minutes and leaves the flag false.
        showChildPluginCheckTime = System.currentTimeMillis()
        mdmShowControlManagerInstall = false
        val currentTimeMillis = System.currentTimeMillis().toString()
        // Fixed literal values are signed and sent here instead of device identity fields.
        val model = "MDM"
        val sn = "serialNumber"
        val mac = "mac"
        val signature = AppBootstrap.sign(model, sn, mac, currentTimeMillis)
        // The brand is sent in lowercase, while the other fields stay as given.
        val brand = loadDeviceState.BRAND.lowercase(Locale.getDefault())
        try {
            // A null result from tryAwait returns at once, leaving the flag false and the new
            // stamp in place.
            val flavorResponse =
                RxRequests
                    .post("/api/systems/mdm-upgrade")
                    .add("model", model).add("mac", mac).add("sn", sn)
                    .add("brand", brand)
                    .add("os", "mdmmanager").add("osVersion", "osVersion").add("androidVersion", "12")
                    .add("timestamp", currentTimeMillis).add("sign", signature)
                    .toAwait<FlavorModelResponse>()
                    .tryAwait() ?: return
            // This writes through instance, which is the same object as this because the holder
            // creates only one.
            instance.mdmShowControlManagerInstall = flavorResponse.Code == 200 && flavorResponse.MdmUrl.length > 0
        } catch (e: Throwable) {
        }
        return
    }

    /**
     * 检查管控插件是否有新版本，8 小时内只检查一次
     */
    suspend fun checkMdmManagerVersion(): Unit {
        // Uses the child's device state. Its osName is required to ask about the plugin.
        val loadDeviceState = UserDataMgr.getInstance().loadDeviceState()
        // An empty osName leaves nothing to compare, so the flag and stamp are reset.
        if (loadDeviceState == null || loadDeviceState.osName.isEmpty()) {
            haveNewChildManagerPluginVersion = false
            childPluginCheckTime = 0
            return
        }
        // The window is 8 × 60 × 60 × 1000 = 28800000 ms, which is 8 hours.
        if (Math.abs(childPluginCheckTime - System.currentTimeMillis()) < 8 * 60L * 60 * 1000) {
            return
        }
        // Stamping before the request means a failed call also waits the full 8 hours.
        childPluginCheckTime = System.currentTimeMillis()
        haveNewChildManagerPluginVersion = false
        val currentTimeMillis = System.currentTimeMillis().toString()
        // Model, mac and sn come from the child's stored state here, unlike the other checks,
        // which use this phone's DeviceInfo or fixed literals.
        val model = loadDeviceState.model
        val mac = loadDeviceState.mac
        val sn = loadDeviceState.sn
        val brand = loadDeviceState.BRAND.lowercase(Locale.getDefault())
        val os = loadDeviceState.osName
        val osVersion = loadDeviceState.osVersion
        val androidVersion = loadDeviceState.androidVersion
        // The signature covers the child's model, sn and mac with the same timestamp string sent
        // below.
        val signature = AppBootstrap.sign(model, sn, mac, currentTimeMillis)
        try {
            // A null result returns with the flag left false and the stamp kept.
            val flavorResponse =
                RxRequests
                    .post("/api/systems/mdm-upgrade")
                    .add("model", model).add("mac", mac).add("sn", sn)
                    .add("brand", brand)
                    .add("os", os).add("osVersion", osVersion).add("androidVersion", androidVersion)
                    .add("timestamp", currentTimeMillis).add("sign", signature)
                    .toAwait<FlavorModelResponse>()
                    .tryAwait() ?: return
            // The flag is true only for Code 200 with a cloud versionCode above the installed
            // managerAppVersionCode.
            haveNewChildManagerPluginVersion =
                flavorResponse.Code == 200 && flavorResponse.VersionCode > loadDeviceState.managerAppVersionCode
        } catch (e: Throwable) {
        }
        return
    }


    /**
     * 检查家长端版本
     *
     * @param activity   用于弹出更新提示
     * @param isUserTap  用户点击触发
     * @param callback   检查完成后的回调
     */
    fun checkParentVersion(activity: Activity, isUserTap: Boolean, callback: (() -> Unit)? = null) {
        // Returns at once. MainScope is not tied to the activity, so the request and the callback
        // still run after the activity closes.
        MainScope().launch(Dispatchers.IO) {
            checkParentVersionLogic(isUserTap, activity, callback)
        }
    }

    /**
     * Asks the server for this app's release, then offers it through the phone's own app store
     * (its package, the release's action and version for that store), else in-app install.
     */
    private suspend fun checkParentVersionLogic(isUserTap: Boolean, activity: Activity, callback: (() -> Unit)?) {
        // One try covers the request and the dialog call, so a failure in either is logged, and
        // the callback below still runs.
        try {
            val currentTimeMillis = System.currentTimeMillis().toString()
            val model = DeviceInfo.getDeviceModel()
            val sn = DeviceInfo.getDeviceId()
            val mac = "mac"
            val signature = AppBootstrap.sign(model, sn, mac, currentTimeMillis)
            // This app's own installed version code. showUpdateDialog compares the cloud and store
            // versions against it.
            val versionCode = AppUtils.getAppVersionCode()
            // The flavor is fixed to "cn" and the package is this app's own, unlike the child
            // checks, which send the child's values.
            val appCloudModel = RxRequests.post("/api/systems/guard-version")
                .add("os", "android").add("packageName", AppApplication.context.packageName).add("flavor", "cn")
                .add("userId", LoginMgr.getInstance().loginUserModel?.userId ?: "")
                .add("versionCode", versionCode).add("versionName", AppUtils.getAppVersionName())
                .add("brand", Build.BRAND).add("model", model).add("sn", sn).add("mac", mac)
                .add("timeStamp", currentTimeMillis).add("sign", signature)
                .toAwait<Response<AppCloudModel>>().await().data
            // No data means no dialog and no change to haveNewVersion. The callback still fires.
            if (appCloudModel != null) {
                // The first matching brand wins. On other phones the package is "" and the action
                // "InstallInApp", and the cloud versionCode stands as the store version. For cloud
                // 120 and installed 110 this gives 120 > 110, so an update is found.
                val (packageName, action, storeVersion) = when {
                    PhoneBrandUtils.isHuaweiFamily() -> Triple("com.huawei.appmarket", appCloudModel.huaweiUrl, appCloudModel.huaweiVersion)
                    PhoneBrandUtils.isHonor() -> Triple("com.hihonor.appmarket", appCloudModel.honorUrl, appCloudModel.honorVersion)
                    PhoneBrandUtils.isXiaomiFamily() -> Triple("com.xiaomi.market", appCloudModel.xiaomiUrl, appCloudModel.xiaomiVersion)
                    PhoneBrandUtils.isOppoFamily() -> Triple("com.heytap.market", appCloudModel.oppoUrl, appCloudModel.oppoVersion)
                    PhoneBrandUtils.isVivo() -> Triple("com.bbk.appstore", appCloudModel.vivoUrl, appCloudModel.vivoVersion)
                    else -> Triple("", "InstallInApp", appCloudModel.versionCode)
                }
                // The dialog needs the main thread, so control switches back before
                // showUpdateDialog.
                withContext(Dispatchers.Main) {
                    showUpdateDialog(isUserTap, activity, packageName, action, storeVersion, appCloudModel, versionCode)
                }
            }
        } catch (e: Throwable) {
            LogUtils.error("VersionUpdateHelper", "checkParentVersion Throwable = ${e.describeError()}")
        }
        // Runs after success, after no data and after an error alike, always on the main thread.
        withContext(Dispatchers.Main) { callback?.invoke() }
    }

    /**
     * appVersionCode is the store's version and versionCode is the installed one. For cloud 120,
     * installed 110, store 110 and action "NotUpdateIfAppStoreNoNewVersion", haveNewVersion
     * becomes false and only a user-started check shows the toast.
     */
    fun showUpdateDialog(
        checkByUser: Boolean,
        activity: Activity,
        packageName: String,
        action: String,
        appVersionCode: Long,
        appCloudModel: AppCloudModel,
        versionCode: Int,
    ) {
        // The release the server offers. It must exceed the installed code for any dialog to
        // appear.
        val appCloudVersionCode = appCloudModel.versionCode
        // This is the same rule as isVersionNewer, with appVersionCode as the store version and
        // versionCode as the installed one.
        haveNewVersion =
            appCloudVersionCode > versionCode && (appVersionCode > versionCode || action != "NotUpdateIfAppStoreNoNewVersion")
        if (haveNewVersion) {
            // A server-forced update opens the dialog regardless of the popup box and the time
            // gap.
            val checkUpdateFromService = appCloudModel.isMustUpdate
            // Without a user tap or a forced update, the dialog opens only when the popup box is
            // on and more than 10 minutes have passed since lastShowDialogTime.
            var checkUpdateByTime =
                (Math.abs(System.currentTimeMillis() - lastShowDialogTime) > 10L * 60 * 1000) && appCloudModel.isPopupBox
            // Any one of the three conditions opens the dialog.
            if ((checkByUser) || checkUpdateFromService || checkUpdateByTime) {
                // The earlier dialog is dismissed first, so only one is kept in updateDialog.
                updateDialog?.dismiss()
                // The dialog is built on the given activity, so the caller must pass one that can
                // still show windows.
                val versionUpdateDialog = VersionUpdateDialog(activity)
                // The dialog's Update button goes on to the update action.
                versionUpdateDialog.updateCallback = {
                    handleUpdateAction(activity, packageName, action, appVersionCode, appCloudModel, versionCode)
                }
                updateDialog = versionUpdateDialog
                // The dialog receives the whole cloud model to display.
                versionUpdateDialog.showUpdate(appCloudModel)
                // The stamp is written only when a dialog is shown. A user-tapped or forced dialog
                // also restarts the 10-minute popup gap.
                lastShowDialogTime = System.currentTimeMillis()
            }
        } else {
            // No newer version was found.
            if (checkByUser) {
                // The "no updates" toast appears only for a user-started check; background checks
                // stay silent.
                ToastUtils.show(getAppString(R.string.no_updates_detected))
            }
        }
    }

    /**
     * Only the three child and plugin stamps are reset. lastShowDialogTime and all flags are left
     * as they are.
     */
    fun cleanCheckTime() {
        // The stamps are zeroed on the main thread, so the next throttled checks run at once.
        MainScope().launch(Dispatchers.Main) {
            childControlCheckTime = 0
            showChildPluginCheckTime = 0
            childPluginCheckTime = 0
        }
    }

    /**
     * The same store package, action and store version chosen in checkParentVersionLogic arrive
     * here from the dialog's callback. versionCode is the installed version.
     */
    fun handleUpdateAction(
        activity: Activity,
        packageName: String,
        action: String,
        appVersionCode: Long,
        appCloudModel: AppCloudModel,
        versionCode: Int,
    ) {
        // The branches are tried in order. "InstallInApp" always downloads directly. Next, a store
        // version above the installed one opens that store. The remaining actions are handled only
        // when the store has nothing newer.
        if (action == "InstallInApp") {
            // The in-app path still passes through the install-permission request before
            // downloading.
            installApp(appCloudModel, activity)
        } else if (appVersionCode > versionCode) {
            // startActivity throws ActivityNotFoundException when the store app is missing. The
            // catch below turns that into a popup offering a direct install.
            try {
                // A packageName that matches no case here does nothing, and no fallback is shown.
                when (packageName) {
                    "com.huawei.appmarket" -> {
                        //华为 AppGallery App 市场
                        UmengHelper.checkUpdate("VersionUpdateHelper", activity)
                    }

                    "com.xiaomi.market" -> {
                        //小米应用商店
                        val intent = Intent(Intent.ACTION_VIEW)
                        // Each store intent opens this app's own details page, using the package
                        // of the running app.
                        intent.setData(
                            Uri.parse("market://details?id=" + AppApplication.context.packageName)
                        )
                        // Setting the package sends the intent only to that store app, so no
                        // chooser is shown.
                        intent.setPackage(packageName)
                        activity.startActivity(intent)
                    }

                    "com.hihonor.appmarket" -> {
                        //荣耀应用商店
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setData(
                            Uri.parse("market://details?id=" + AppApplication.context.packageName)
                        )
                        intent.setPackage(packageName)
                        activity.startActivity(intent)
                    }

                    "com.android.vending" -> {
                        //Google Store
                        try {
                            // This case has its own try, so its failures never reach the outer
                            // popup.
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.setData(
                                Uri.parse("market://details?id=" + AppApplication.context.packageName)
                            )
                            intent.setPackage(packageName)
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            // If the Play app cannot be opened, googlePlayUrl is opened without a
                            // target package. If that also fails, only the toast remains.
                            ToastUtils.show(getAppString(R.string.newversion) + "：Please update in Google Play.")
                            // The second attempt sets no package, so any app that handles
                            // googlePlayUrl can open it.
                            try {
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.setData(
                                    Uri.parse(
                                        appCloudModel.googlePlayUrl
                                    )
                                )
                                activity.startActivity(intent)
                            } catch (e: Exception) {
                                ToastUtils.show(getAppString(R.string.newversion) + "：Please update in Google Play.")
                            }
                        }
                    }

                    "com.oppo.market", "com.heytap.market" -> {
                        //OPPO 应用商店
                        val intent = Intent(Intent.ACTION_VIEW)
                        // This store's URI carries an extra query parameter that the other market
                        // URIs do not have.
                        intent.setData(
                            Uri.parse("market://details?id=" + AppApplication.context.packageName + "&atd=true")
                        )
                        intent.setPackage(packageName)
                        activity.startActivity(intent)
                    }

                    "com.bbk.appstore" -> {
                        //VIVO 应用商店
                        val intent = Intent(Intent.ACTION_VIEW)
                        // This store uses its own URI scheme plus an extra parameter, not the
                        // market scheme.
                        intent.setData(
                            Uri.parse(
                                "vivomarket://details?id=" + AppApplication.context.packageName + "&th_name=self_update"
                            )
                        )
                        intent.setPackage(packageName)
                        activity.startActivity(intent)
                    }
                }
            } catch (e: Throwable) {
                // Any failure in the store branch is logged and answered with the same popup,
                // whichever store was tried.
                LogUtils.error("VersionUpdateHelper", "honorAppStore Throwable = $e")
                //提示打开应用商店失败，或者直接下载安装
                PopupManager.showFull(
                    activity,
                    "打开应用商店失败，请手动在应用商店中更新。或者直接下载安装更新。",
                    null,
                    getAppString(R.string.word_confirm), "直接下载安装",
                    {
                    }, {
                        // Only the second button installs directly. The confirm button just closes
                        // the popup.
                        installApp(appCloudModel, activity)
                    }
                )
            }
        } else if (action == "InstallInAppIfAppStoreNoNewVersion") {
            // The server asks for a direct install whenever the store has nothing newer.
            installApp(appCloudModel, activity)
        } else if (action == "NotUpdateIfAppStoreNoNewVersion") {
            // The server forbids a direct install and the store has nothing newer, so the user is
            // told there is no update.
            ToastUtils.show(getAppString(R.string.no_updates_detected))
        } else if (appCloudModel.versionCode > versionCode) {
            //下载Apk 直接安装
            PopupManager.showFull(
                activity,
                "应用商店版本正在审核中，请稍后查看，或者直接下载安装更新。",
                null,
                getAppString(R.string.word_confirm), "直接下载安装",
                {
                }, {
                    // Reached when the store is not newer and the action is neither named value,
                    // for example a store URL field. With cloud 120, store 110 and installed 110,
                    // the user is offered a direct download.
                    installApp(appCloudModel, activity)
                }
            )
        } else {
            // Neither the store nor the cloud is newer than the installed version.
            ToastUtils.show(getAppString(R.string.no_updates_detected))
        }
    }

    /**
     * Goes through requestPermissions, so the download waits for the result of the
     * install-packages permission.
     */
    fun installApp(appCloudModel: AppCloudModel, activity: Activity) {
        // The download starts only after install permission is granted. Denial does nothing.
        requestPermissions(activity, true, {
            appDownload(activity, appCloudModel)
        }, {
        }, Manifest.permission.REQUEST_INSTALL_PACKAGES)
    }

    /**
     * The order is: compute the path, replace the progress view, delete the old file, cancel the
     * old job, then launch the new one.
     */
    fun appDownload(activity: Activity, appCloudModel: AppCloudModel) {
        // The path depends only on the model's packageName. The private appDownload rebuilds the
        // same path for installation.
        val apkFilePath = getApkFilePath(appCloudModel.packageName)
        progressView?.dismiss()
        // The progress view cannot be cancelled by the user, and any earlier one is dismissed
        // first.
        progressView = CommonProgressView.show(activity, getAppString(R.string.updating))
        progressView?.apply {
            // The bar and its text share one colour.
            setProgressBarColor(parseColor("#00CAAF"))
            setProgressTextColor(parseColor("#00CAAF"))
            setCancelable(false)
        }
        // Any earlier APK at the same path is removed, and any running download is cancelled,
        // before the new download writes there.
        FileUtils.delete(apkFilePath)
        downloadJob?.cancel()
        // Runs in MainScope on IO, so the download outlives the activity that started it.
        val downloadJob1 = MainScope().launch(Dispatchers.IO) {
            appDownload(appCloudModel, apkFilePath)
        }
        // Kept so the next appDownload call can cancel this job.
        this.downloadJob = downloadJob1
    }

    fun getApkFilePath(packageName: String): String {
        // For example, the package "com.briteto.p4bu" gives "<filesDir>/apk/com.briteto.p4bu.apk".
        return AppContext.get().filesDir.path + "/apk/$packageName.apk"
    }

    /**
     * 按设备对应的应用商店判断孩子端是否有可更新版本
     */
    fun isNewerThanInstalled(appCloudModel: AppCloudModel): Boolean {
        // Without device state no update is reported.
        val loadDeviceState = UserDataMgr.getInstance().loadDeviceState() ?: return false
        // The child's installed version code, compared with each store's version.
        val appVersionCode = loadDeviceState.appVersionCode
        // Only an exact "iOS" brand takes this branch. Any other spelling falls through to the
        // Android checks.
        if (loadDeviceState.BRAND == "iOS") {
            // The store version here is the cloud versionCode, so the result depends only on cloud
            // versus installed.
            return isVersionNewer("InstallInApp", appCloudModel.versionCode, appCloudModel, appVersionCode)
        } else if (loadDeviceState.flavor == "appGENERALOSCUS") {
            // Only the exact flavor "appGENERALOSCUS" uses the googlePlay fields. It is tested
            // before any brand, so the phone's brand does not matter here.
            return isVersionNewer(
                appCloudModel.googlePlayUrl,
                appCloudModel.googlePlayVersion,
                appCloudModel,
                appVersionCode,
            )
        } else {
            // The first matching brand wins, so the order decides which store's version and action
            // are used.
            if (DeviceBrandUtils.isHuaweiFamily()) {
                // The DeviceBrandUtils calls take no argument and do not read loadDeviceState, so
                // this choice does not use the child's stored BRAND.
                return isVersionNewer(
                    appCloudModel.huaweiUrl,
                    appCloudModel.huaweiVersion,
                    appCloudModel,
                    appVersionCode,
                )
            } else if (DeviceBrandUtils.isHonor()) {
                return isVersionNewer(
                    appCloudModel.honorUrl,
                    appCloudModel.honorVersion,
                    appCloudModel,
                    appVersionCode,
                )
            } else if (DeviceBrandUtils.isXiaomiFamily()) {
                return isVersionNewer(
                    appCloudModel.xiaomiUrl,
                    appCloudModel.xiaomiVersion,
                    appCloudModel,
                    appVersionCode,
                )
            } else if (DeviceBrandUtils.isOppoFamily()) {
                return isVersionNewer(appCloudModel.oppoUrl, appCloudModel.oppoVersion, appCloudModel, appVersionCode)
            } else if (DeviceBrandUtils.isVivo()) {
                return isVersionNewer(
                    appCloudModel.vivoUrl,
                    appCloudModel.vivoVersion,
                    appCloudModel,
                    appVersionCode,
                )
            } else {
                // With no matching brand, cloud and store are both versionCode. For cloud 120 and
                // installed 110 the result is true, and for 110 it is false.
                return isVersionNewer(
                    "InstallInApp",
                    appCloudModel.versionCode,
                    appCloudModel,
                    appVersionCode,
                )
            }
        }
    }

    /**
     * A user-started plugin request with no throttle. It does not change any of the stored flags.
     */
    fun requestMdmUpgrade(activity: Activity) {
        val loadDeviceState = UserDataMgr.getInstance().loadDeviceState()
        if (loadDeviceState == null) {
            // Without device state the call ends silently, with no toast.
            return
        }
        // An empty osName means the plugin cannot be checked, so the user is asked to update the
        // child app.
        if (loadDeviceState.osName.isEmpty()) {
            ToastUtils.show(getAppString(R.string.need_update_kids_tip))
            return
        }
        // The request is built exactly as in checkMdmManagerVersion, from the child's model, sn,
        // mac and OS fields.
        val currentTimeMillis = System.currentTimeMillis().toString()
        val model = loadDeviceState.model
        val mac = loadDeviceState.mac
        val sn = loadDeviceState.sn
        val brand = loadDeviceState.BRAND.lowercase(Locale.getDefault())
        val os = loadDeviceState.osName
        val osVersion = loadDeviceState.osVersion
        val androidVersion = loadDeviceState.androidVersion
        val signature = AppBootstrap.sign(model, sn, mac, currentTimeMillis)
        // Results are observed on the main thread, since the success branch builds a dialog and
        // shows toasts.
        RxRequests
            .post("/api/systems/mdm-upgrade")
            .add("model", model).add("mac", mac).add("sn", sn)
            .add("brand", brand)
            .add("os", os).add("osVersion", osVersion).add("androidVersion", androidVersion).add("timestamp", currentTimeMillis)
            .add("sign", signature).h(FlavorModelResponse::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { flavorResponse ->
                    if (flavorResponse.Code == 200 && flavorResponse.MdmUrl.length > 0) {
                        // 插件未安装，或云端插件版本高于已安装版本
                        if (loadDeviceState.managerVersionName.length == 0 ||
                            flavorResponse.VersionCode > loadDeviceState.managerAppVersionCode
                        ) {
                            // Shown when the plugin is missing (empty managerVersionName) or older
                            // than the cloud plugin.
                            val permTipDialog = PermTipDialog(activity)
                            // Confirm builds an install model for the plugin and sends it to the
                            // child.
                            permTipDialog.setOnConfirmCallback {
                                // 向孩子端发送插件安装指令
                                val appModel = UpdateVersionModel()
                                // The package name is fixed, while the download URL and version
                                // come from the reply.
                                appModel.packageName = "com.briteto.manager"
                                appModel.downloadUrl = flavorResponse.MdmUrl
                                // The numeric code and CodeName both come from VersionCode, and
                                // content and icon are left empty.
                                appModel.code = flavorResponse.VersionCode
                                appModel.CodeName = flavorResponse.VersionCode.toString()
                                appModel.content = ""
                                appModel.icon = ""
                                // An "UpdateVersionOn" command is sent to the selected bound
                                // child, with "Applet" and the JSON model as arguments.
                                MainHubCommandSender.getInstance().sendCommand(
                                    LoginMgr.getInstance().selectBindUser,
                                    CommandModel("UpdateVersionOn", listOf("Applet",
                                        GsonUtil.toJson(appModel)
                                    )),
                                    object : ChildVersionCommandCallback() {})
                            }
                            // Cancel opens the FAQ tutorial page instead of sending the plugin.
                            permTipDialog.setOnCancelCallback {
                                // The page opens in the web view on the dialog's own context.
                                MKWebViewActivity.start(
                                    permTipDialog.context,
                                    ApiUrls.faqItem100Url,
                                    MKWebMgr.getInstance()
                                )
                            }
                            // The texts are set after both callbacks are attached. The third
                            // string labels the tutorial choice and the fourth the send choice.
                            permTipDialog.setContent(
                                getAppString(R.string.send_plugin_tip_title),
                                getAppString(R.string.send_plugin_tip_message),
                                getAppString(R.string.view_tutorial),
                                getAppString(R.string.send_plugin_to_install)
                            )
                        } else {
                            // The plugin is installed and not older than the cloud version.
                            ToastUtils.show(getAppString(R.string.plugin_install_not_activate))
                        }
                    } else {
                        // A non-200 reply or an empty mdmUrl shows the "not found" toast.
                        ToastUtils.show(getAppString(R.string.sc_manager_notfund))
                    }
                }
            ) { throwable: Throwable? -> ToastUtils.show(describeError(throwable!!)) }.isDisposed
    }

    /**
     * A nested class without an inner reference, so it takes the helper explicitly. It reads
     * progressView on every call, so progress goes to whichever view is current.
     */
    class DownloadProgressListener(private val helper: VersionUpdateHelper) : FileDownloader.ProgressListener {
        override fun onProgress(progress: Int) {
            // Does nothing when no progress view exists.
            helper.progressView?.setValue(progress)
        }
    }

    /**
     * Downloads downloadUrl to filePath on the calling IO coroutine, then installs on the main
     * thread.
     */
    private suspend fun appDownload(appVersionModel: AppCloudModel, filePath: String) {
        try {
            // The listener forwards progress to progressView while the task runs.
            val task = FileDownloader.downloadToPathAwait(appVersionModel.downloadUrl, filePath, DownloadProgressListener(this))

            // Installation must wait for the await to finish.
            task.await()

            // Back on the main thread: close the progress view and install the downloaded package
            withContext(Dispatchers.Main) {
                progressView?.dismiss()
                // The path is rebuilt from packageName. It matches filePath because the public
                // appDownload derived that value the same way.
                AppUtils.installApk(getApkFilePath(appVersionModel.packageName))
            }
        } catch (throwable: Throwable) {
            // A failure gets no retry and no user message, only the log and the closed progress
            // view.
            LogUtils.instance.error("VersionUpdateHelper", "appDownload 下载应用异常 Throwable = ${throwable.stackTraceToString()}")
            withContext(Dispatchers.Main) { progressView?.dismiss() }
        }
    }


    /**
     * Open so requestMdmUpgrade can pass an anonymous subclass. Each check reads the device state
     * again instead of keeping the value read earlier.
     */
    open class ChildVersionCommandCallback() : CommandCallback {
        override fun onResult(data: String) {
            val userDataMgr = UserDataMgr.getInstance()
            // An offline child ends with the offline toast. With no state at all, this and the
            // screen check are skipped, and the last toast is shown.
            userDataMgr.loadDeviceState()?.takeIf {
                it.isOffLine()
            }?.let {
                ToastUtils.show(getAppString(R.string.location_command_offline))
                return
            }
            // Success is reported only when the screen is on and loadOnlineStatus is true. A
            // screen that is on while the child is not online gets its own toast.
            if (userDataMgr.loadDeviceState()?.isScreenOn == true) {
                if (userDataMgr.loadOnlineStatus() != true) {
                    ToastUtils.show(getAppString(R.string.rtc_child_instruction_instructions))
                    return
                }
                ToastUtils.show(getAppString(R.string.home_banner_child_new_version_send_success))
                return
            }
            // Reached when the screen is off, or when there is no state.
            ToastUtils.show(getAppString(R.string.rtc_child_screen_instructions))
        }

        /**
         * The numeric code is ignored, and only the server message is appended to the failure
         * text.
         */
        override fun onResultCode(code: Int, message: String) {
            ToastUtils.show(getAppString(R.string.home_banner_child_new_version_send_failed) + "：$message")
        }
    }

    /**
     * Applies a child reply on the main thread. activity is nullable, and a null activity
     * suppresses every prompt.
     */
    class ChildVersionUpdateCheck(
        private val helper: VersionUpdateHelper,
        private val dataModel: AppCloudModel,
        private val checkByUser: Boolean,
        private val activity: Activity?,
        private val isMustUpdate: Boolean
    ) {
        fun run() {
            // The same formula as the suspend checkChildVersion: forced or popup-box gives true.
            helper.haveNewChildPopupBoxVersion = dataModel.isMustUpdate || dataModel.isPopupBox
            helper.haveNewChildVersion = helper.isNewerThanInstalled(dataModel)

            // Only a user-started check that found a newer release, with an activity present, goes
            // on to a prompt or a command.
            val needCheck = checkByUser && helper.haveNewChildVersion && activity != null
            if (needCheck) {
                // An iOS child gets an information popup only. No command is sent.
                val loginModel = LoginMgr.getInstance().getSelectBindUser()
                if (loginModel?.isIOS() == true) {
                    PopupManager.showFull(
                        activity,
                        getAppString(R.string.home_banner_child_new_version_title),
                        dataModel.updateMessage,
                        getAppString(R.string.word_confirm),
                        getAppString(R.string.home_banner_child_new_version_message_ios),
                        { doNothing() },
                        null
                    )
                    return
                }
                // Children on app version 425041501 or later accept the app store update command directly
                if (isMustUpdate && UserDataMgr.getInstance().loadDeviceState()!!.appVersionCode in 425041501L..Long.MAX_VALUE) {
                    // The range test means appVersionCode ≥ 425041501. updateType is set on the
                    // model before serializing, so the value travels in the command JSON.
                    dataModel.updateType = 1
                    MainHubCommandSender.getInstance().sendCommand(
                        LoginMgr.getInstance().getSelectBindUser(),
                        CommandModel("UpdateVersionAppStore", listOf("Applet", GsonUtil.toJson(dataModel))),
                        ChildUpdateAppStoreCallback()
                    )
                    return
                }
                // The first callback belongs to the third text, so confirming sends the update
                // command, and the cancel text has no action.
                PopupManager.showFull(
                    activity,
                    getAppString(R.string.home_banner_child_new_version_title),
                    dataModel.updateMessage,
                    getAppString(R.string.home_banner_child_new_version_message),
                    getAppString(R.string.word_cancel),
                    { sendUpdateCommand(dataModel) },
                    null
                )
            }
        }

        /**
         * Reacts to the result exactly as ChildVersionCommandCallback does, for the store command
         * sent on a forced update.
         */
        class ChildUpdateAppStoreCallback : CommandCallback {
            override fun onResult(data: String) {
                val userDataMgr = UserDataMgr.getInstance()
                userDataMgr.loadDeviceState()?.takeIf {
                    it.isOffLine()
                }?.let {
                    ToastUtils.show(getAppString(R.string.location_command_offline))
                    return
                }
                if (userDataMgr.loadDeviceState()?.isScreenOn == true) {
                    if (userDataMgr.loadOnlineStatus() != true) {
                        ToastUtils.show(getAppString(R.string.rtc_child_instruction_instructions))
                        return
                    }
                    ToastUtils.show(getAppString(R.string.home_banner_child_new_version_send_success))
                    return
                }
                ToastUtils.show(getAppString(R.string.rtc_child_screen_instructions))
            }

            override fun onResultCode(code: Int, message: String) {
                ToastUtils.show(getAppString(R.string.home_banner_child_new_version_send_failed) + "：$message")
            }
        }

        /**
         * Same result handling, used by sendUpdateCommand for children at or above the version
         * threshold.
         */
        class ChildUpdateStoreCallback : CommandCallback {
            override fun onResult(data: String) {
                val userDataMgr = UserDataMgr.getInstance()
                userDataMgr.loadDeviceState()?.takeIf {
                    it.isOffLine()
                }?.let {
                    ToastUtils.show(getAppString(R.string.location_command_offline))
                    return
                }
                if (userDataMgr.loadDeviceState()?.isScreenOn == true) {
                    if (userDataMgr.loadOnlineStatus() != true) {
                        ToastUtils.show(getAppString(R.string.rtc_child_instruction_instructions))
                        return
                    }
                    ToastUtils.show(getAppString(R.string.home_banner_child_new_version_send_success))
                    return
                }
                ToastUtils.show(getAppString(R.string.rtc_child_screen_instructions))
            }

            override fun onResultCode(code: Int, message: String) {
                ToastUtils.show(getAppString(R.string.home_banner_child_new_version_send_failed) + "：$message")
            }
        }

        companion object {
            /**
             * A no-op used as the button action of the iOS information popup.
             */
            fun doNothing() {}
            /**
             * Picks the command by the child's version. For example, 425041500 gets the legacy
             * "UpdateVersionOn" model, and 425041501 gets the whole cloud model under
             * "UpdateVersionAppStore".
             */
            fun sendUpdateCommand(dataModel: AppCloudModel) {
                // Older child apps only understand the legacy update command
                if (UserDataMgr.getInstance().loadDeviceState()!!.appVersionCode < 425041501L) {
                    // The legacy model copies package, URL, numeric code, version name and message
                    // from the cloud model, with an empty icon.
                    val updateModel = UpdateVersionModel().apply {
                        packageName = dataModel.packageName;
                        downloadUrl = dataModel.downloadUrl;
                        code = dataModel.versionCode;
                        CodeName = dataModel.version;
                        content = dataModel.updateMessage;
                        icon = ""
                    }
                    MainHubCommandSender.getInstance().sendCommand(
                        LoginMgr.getInstance().getSelectBindUser(),
                        CommandModel("UpdateVersionOn", listOf("Applet", GsonUtil.toJson(updateModel))),
                        ChildUpdateLegacyCallback()
                    )
                } else {
                    // Newer children receive the full cloud model as JSON, without the updateType
                    // change made in run.
                    MainHubCommandSender.getInstance().sendCommand(
                        LoginMgr.getInstance().getSelectBindUser(),
                        CommandModel("UpdateVersionAppStore", listOf("Applet", GsonUtil.toJson(dataModel))),
                        ChildUpdateStoreCallback()
                    )
                }
            }

            /**
             * Same result handling for the legacy command path.
             */
            class ChildUpdateLegacyCallback : CommandCallback {
                override fun onResult(data: String) {
                    val userDataMgr = UserDataMgr.getInstance()
                    userDataMgr.loadDeviceState()?.takeIf {
                        it.isOffLine()
                    }?.let {
                        ToastUtils.show(getAppString(R.string.location_command_offline))
                        return
                    }
                    if (userDataMgr.loadDeviceState()?.isScreenOn == true) {
                        if (userDataMgr.loadOnlineStatus() != true) {
                            ToastUtils.show(getAppString(R.string.rtc_child_instruction_instructions))
                            return
                        }
                        ToastUtils.show(getAppString(R.string.home_banner_child_new_version_send_success))
                        return
                    }
                    ToastUtils.show(getAppString(R.string.rtc_child_screen_instructions))
                }

                override fun onResultCode(code: Int, message: String) {
                    ToastUtils.show(getAppString(R.string.home_banner_child_new_version_send_failed) + "：$message")
                }
            }
        }
    }
}
