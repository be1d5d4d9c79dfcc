/*
 * Lets the user choose whether this phone acts as the parent side or the child side. Choosing
 * parent saves a persisted flag and opens MainActivity. Choosing child, after a confirmation
 * popup, opens the child app if it is installed. Otherwise it sends the user to an app store:
 * Google Play on non-CN flavors, or a brand-matched vendor market on CN. If the market cannot be
 * opened, the APK is downloaded and installed instead. downloadJob is shared between
 * downloadAndInstall and onDestroy, so only one download runs at a time and it stops when the
 * screen is destroyed.
 */
package com.briteto.parent.chooseterminal

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Button

import com.briteto.parent.AppApplication
import com.briteto.parent.MainActivity
import com.briteto.parent.R
import com.briteto.parent.common.utils.PhoneBrandUtils
import com.briteto.parent.ApiUrls
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.SpDelegate
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonProgressView
import com.drabelia.mkbase.view.PopupManager

import app.util.getString3
import app.util.getLocalizedErrorMessage

import permission.PermissionHelper

import requests.Request2

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import rxhttp.retry
import rxhttp.toDownloadAwait

class ChooseTerminalActivity : BaseActivity(R.layout.activity_choose_terminal) {
    /**
     * Package id of the child app, used for the install check, the market links and the explicit
     * component fallback; the web Play URL below repeats the same id as a literal.
     */
    private val childPackage = "com.briteto.p4bu"
    /**
     * Non-null and active only while a download is running; downloadAndInstall checks it to refuse
     * a second download, and onDestroy cancels it.
     */
    private var downloadJob: Job? = null

    companion object {
        private val TAG = "ChooseTerminalActivity"

        /**
         * 是否已选择家长端
         */
        var chooseTerminalParent: Boolean by SpDelegate("chooseTerminalParent", false)

        fun start(context: Context) {
            context.startActivity(Intent(context, ChooseTerminalActivity::class.java))
        }

        /** MainActivity's gate: whether the parent side has been chosen on this phone. */
        fun hasActiveDevice(): Boolean = chooseTerminalParent
    }

    /**
     * The parent flag is written before MainActivity starts, so hasActiveDevice already returns
     * true there; finish removes this chooser from the back stack.
     */
    override fun initViews() {
        findViewById<Button>(R.id.bt_parent).setOnClickListener {
            chooseTerminalParent = true
            MainActivity.start(this@ChooseTerminalActivity)
            finish()
        }
        findViewById<Button>(R.id.bt_child).setOnClickListener {
            // The child path first asks for confirmation and only calls openChildApp from the
            // popup's confirm action.
            PopupManager.showSimple(this@ChooseTerminalActivity, getString3(R.string.choose_terminal_select_child), getString3(R.string.word_confirm)) {
                openChildApp(this@ChooseTerminalActivity)
            }
        }
    }

    /**
     * Tries the Play Store app through a market URI pinned to its package. If starting it throws,
     * for example when no Play Store is present, a toast is shown and the web listing is opened in
     * any browser. A second failure only shows the toast again.
     */
    fun openGooglePlay() {
        try {
            //检测本地有没有谷歌商店
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=${childPackage}")
            intent.setPackage("com.android.vending")
            startActivity(intent)
        } catch (e: Throwable) {
            ToastUtils.showShort("Please install in Google Play.")
            try {
                val url = "https://play.google.com/store/apps/details?id=com.briteto.p4bu"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            } catch (e: Throwable) {
                ToastUtils.showShort("Please install in Google Play.")
            }

        }

    }

    /**
     * 打开儿童端
     */
    fun openChildApp(activity: Activity) {
        if (AppUtils.isAppInstalled(childPackage)) {
            //跳转儿童端
            try {
                // First attempt: a VIEW intent for the child web base URI, restricted to the child
                // package so only the child app can handle it.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(ApiUrls.childWebBase)
                intent.setPackage(childPackage)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Throwable) {
                try {
                    // Fallback when the VIEW intent cannot be started: an explicit component in
                    // the child package, sent through an immutable PendingIntent with request code
                    // 0.
                    val intent = Intent()
                    intent.component = ComponentName(childPackage, "com.briteto.p4bu.setting.activity.SimpleSettingsActivity")
                    val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    intent.addFlags(flags)
                    val pi = PendingIntent.getActivity(
                        activity,
                        0, intent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                    pi.send()
                } catch (e1: Throwable) {
                    ToastUtils.showShort(getString3(R.string.kids_install_open_fail))

                }

                // This log runs after the fallback whether or not the fallback succeeded, and
                // records only the first failure.
                LogUtils.error(TAG, "startChild Throwable = $e")
            }

        } else {
            // Non-CN flavors go straight to Google Play; everything below handles only the CN
            // flavor.
            if (!AppSettingMgr.getInstance().isCNFLavor) {
                openGooglePlay()
                return
            }
            // Stays empty when no known market is found; the intent is then left unrestricted and
            // the system picks any handler for the market scheme.
            var gpk = "" //应用市场包名
            //如果是华为手机
            if (PhoneBrandUtils.isHuaweiFamily() && PhoneBrandUtils.isPackageInstalled("com.huawei.appmarket")) {
                gpk = "com.huawei.appmarket"
            } else if (PhoneBrandUtils.isHonor() && PhoneBrandUtils.isPackageInstalled("com.hihonor.appmarket")) {
                gpk = "com.hihonor.appmarket"
            } else if (PhoneBrandUtils.isHonor() && PhoneBrandUtils.isPackageInstalled("com.huawei.appmarket")) {
                gpk = "com.huawei.appmarket"
            } else if (PhoneBrandUtils.isXiaomiFamily() && PhoneBrandUtils.isPackageInstalled("com.xiaomi.market")) {
                gpk = "com.xiaomi.market"
            } else if (PhoneBrandUtils.isOppoFamily() && PhoneBrandUtils.isPackageInstalled("com.heytap.market")) {
                gpk = "com.heytap.market"
            } else if (PhoneBrandUtils.isOppoFamily() && PhoneBrandUtils.isPackageInstalled("com.oppo.market")) {
                gpk = "com.oppo.market"
            } else if (PhoneBrandUtils.isVivo() && PhoneBrandUtils.isPackageInstalled("com.bbk.appstore")) {
                gpk = "com.bbk.appstore"
            } else {
                // Unrecognised brand or a missing brand market: the first installed market in this
                // fixed order is used.
                if (PhoneBrandUtils.isPackageInstalled("com.huawei.appmarket")) gpk = "com.huawei.appmarket"  else if (PhoneBrandUtils.isPackageInstalled("com.hihonor.appmarket")) gpk = "com.hihonor.appmarket"  else if (PhoneBrandUtils.isPackageInstalled("com.xiaomi.market")) gpk = "com.xiaomi.market"  else if (PhoneBrandUtils.isPackageInstalled("com.heytap.market")) gpk = "com.heytap.market"  else if (PhoneBrandUtils.isPackageInstalled("com.oppo.market")) gpk = "com.oppo.market"  else if (PhoneBrandUtils.isPackageInstalled("com.bbk.appstore")) gpk = "com.bbk.appstore"
            }

            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=${childPackage}")
                if (gpk.isNotEmpty()) {
                    intent.setPackage(gpk)

                }
                startActivity(intent)
            } catch (e: Exception) {
                // If no activity accepts the market intent, the chosen package is logged and the
                // flavor check picks the next route.
                LogUtils.error(TAG, "market open fail marketPackage = $gpk" + "  " + ", Exception= $e")
                if (AppSettingMgr.getInstance().isCNFLavor) {
                    downloadAndInstall(activity)
                } else {
                    openGooglePlay()
                }
            }

        }

    }


    /**
     * 下载APK并安装
     */
    fun downloadAndInstall(activity: Activity) {
        // A second tap while a download is active is ignored silently.
        if (downloadJob?.isActive == true) return
        downloadJob = MainScope().launch(Dispatchers.Main) {
            val progress = CommonProgressView.show(this@ChooseTerminalActivity, getString3( R.string.choose_tremial_download_child))
            try {
                // Fixed file in the app cache; it is deleted first so a leftover file from an
                // earlier attempt is not reused.
                val filePath = AppApplication.getContext().cacheDir.absolutePath + "/com.briteto.p4bu.apk"
                FileUtils.delete(filePath)
                val request = Request2.get(ApiUrls.yqjcApkUrl)
                // The callback moves the progress view as bytes arrive; retry(3) lets rxhttp retry
                // the failed request up to three times before the exception reaches the catch.
                request.toDownloadAwait(filePath) {
                    progress.setValue(it.progress)
                }.retry(3).await()
                progress.dismiss()
                // Installation runs only from proceed, once the install-packages permission is
                // granted; a refusal does nothing because setResult is empty.
                PermissionHelper.request(
                    activity, true,
                    proceed = { AppUtils.installApp(filePath) },
                    setResult = { },
                    "android.permission.REQUEST_INSTALL_PACKAGES"
                )
            } catch (th: Throwable) {
                // Cancellation from onDestroy is rethrown so it ends the coroutine instead of
                // showing an error toast.
                if (th is CancellationException) throw th
                LogUtils.debug(TAG, "下载孩子端：th=${th.localizedMessage}")
                ToastUtils.showShort(th.getLocalizedErrorMessage())
                progress.dismiss()
            }
        }

    }

    override fun onDestroy() {
        // Cancelling stops the download so it does not go on updating the progress view of a
        // destroyed activity.
        downloadJob?.cancel()
        downloadJob = null
        super.onDestroy()
    }
}
