/*
 * Opens an installed companion app's settings screen, or, when that app is missing, downloads and
 * installs its APK. The launch path builds an explicit Intent and sends it through a
 * PendingIntent, and it shows a toast if that fails. The download path first asks an upgrade
 * endpoint for a download URL using a signed request. It then downloads the file while a progress
 * dialog is shown, and installs it once install permission is granted.
 */
package com.briteto.parent.child

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Build
import com.drabelia.mkbase.ext.ColorExt
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.utils.Utils
import com.drabelia.mkbase.view.CommonProgressView
import http.HttpRequests
import java.util.Locale
import kotlinx.coroutines.f0_2
import kotlinx.coroutines.g_2
import kotlinx.coroutines.o0_2
import network.MkHttp
import permission.PermissionHelper
import rxhttp.retry
import rxhttp.toClass
import rxhttp.toDownloadAwait
import rxhttp.tryAwait

object ChildEndHelper {
    /**
     * Lowercased once when the object is first used, then passed to ApiSigner to fill the os and
     * osVersion query parameters.
     */
    private val brand = Build.BRAND.lowercase()

    /**
     * 启动子端
     */
    fun start(activity: Activity) {
        var info: PackageInfo? = null
        try {
            // getPackageInfo throws when the package is not installed; the catch turns that into
            // null, which selects the download branch below.
            info = activity.packageManager.getPackageInfo("com.briteto.p4bu", 0)
        } catch (e: Throwable) {
            info = null
        }
        if (info != null) {
            try {
                val item = Intent()
                item.component = ComponentName(
                    "com.briteto.p4bu",
                    "com.briteto.p4bu.setting.activity.SimpleSettingsActivity"
                )
                item.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or
                        Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                )
                // Any throwable from building or sending the launch intent ends in a toast asking
                // the user to open the app by hand.
                PendingIntent.getActivity(activity, 0, item, 0).send()
            } catch (e: Throwable) {
                ToastUtils.show("孩子端已安装，打开失败，请手动打开孩子端使用。")
            }
        } else {
            //下载
            g_2.b(f0_2.b(), o0_2.c()) {
                // Declared outside the try so the catch can dismiss the dialog; it stays null if
                // the failure happens before the dialog is shown.
                var progressDialog: CommonProgressView? = null
                try {
                    val apkFile =
                        Utils.getApp().filesDir.path + "/apk/com.briteto.p4bu.apk"
                    FileUtils.prepare(apkFile)
                    val sn = "sn"
                    val mac = "mac"
                    // The same timestamp is both signed and sent as a query parameter, so the
                    // request carries the value the signature was computed over.
                    val timestamp = System.currentTimeMillis().toString()
                    val signature = ApiSigner.sign(
                        Build.MODEL,
                        sn,
                        mac,
                        timestamp
                    )
                    // Default download URL, replaced only when the lookup returns a non-empty
                    // MdmUrl.
                    var url = "https://ossx-files.briteto.info/page/introduce/mdm/apk/yqjc.apk"
                    val dialog =
                        CommonProgressView.show(activity, "孩子端正在下载中...")
                    dialog.setProgressBarColor(ColorExt.parseColor("#00CAAF"))
                    dialog.setProgressTextColor(ColorExt.parseColor("#00CAAF"))
                    // Not cancelable, so the dialog closes only through the dismiss calls after a
                    // finished download or in the catch.
                    dialog.setCancelable(false)
                    progressDialog = dialog

                    // A failed lookup yields null and falls back to the default download url
                    val modelResponse: FlavorModelResponse? =
                        MkHttp.get("https://apix-main.briteto.info/api/systems/mdm-upgrade")
                            .add("model", Build.MODEL)
                            .add("mac", mac)
                            .add("sn", sn)
                            .add("brand", Build.BRAND.lowercase(Locale.getDefault()))
                            .add("os", ApiSigner.getOs(brand))
                            .add("osVersion", ApiSigner.getOsVersion(brand))
                            .add("androidVersion", Build.VERSION.RELEASE)
                            .add("timestamp", timestamp)
                            .add("sign", signature)
                            .toClass<FlavorModelResponse>()
                            .tryAwait()
                    // Both a null response and an empty MdmUrl keep the default URL; this check is
                    // what makes the !! on the next line non-null.
                    if (!modelResponse?.MdmUrl.isNullOrEmpty()) {
                        url = modelResponse?.MdmUrl!!
                    }
                    // The progress callback pushes each download progress value into the dialog,
                    // and retry(3) repeats a failed download up to three times before the error
                    // reaches the catch.
                    HttpRequests.get(url)
                        .toDownloadAwait(apkFile) { progress ->
                            progressDialog?.setValue(progress.progress)
                        }
                        .retry(3)
                        .await()
                    progressDialog?.dismiss()
                    // Installation runs only from the granted callback; a denial does nothing
                    // further.
                    PermissionHelper.request(
                        activity, true,
                        {
                            AppUtils.installApp(apkFile)
                        }, {},
                        "android.permission.REQUEST_INSTALL_PACKAGES"
                    )
                } catch (e: Throwable) {
                    // Lookup failures return null through tryAwait instead of throwing, so this
                    // catch handles mostly download and install errors.
                    e.printStackTrace()
                    progressDialog?.dismiss()
                    ToastUtils.show("请检查网络：" + e.localizedMessage)
                }
            }
        }
    }

}
