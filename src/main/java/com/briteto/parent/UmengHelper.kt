/*
 * Wraps the SDK calls the app makes for analytics, updates and event reporting. These cover Umeng
 * pre-initialization, initialization and OAID lookup, the AppSdkHelper setup, and an update check
 * whose callback logs the result and may show an update dialog. preInitUmeng and initUmeng pass
 * straight through to UMConfigure, and this object does not enforce an order between them.
 * logEvent sends every event to MobclickAgent and then forwards a few named events to
 * EventReporter with extra fields.
 */
package com.briteto.parent

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.briteto.parent.log.uselog.LogEventInfoModel
import com.huawei.hms.jos.JosApps
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import org.json.JSONObject
import report.EventReporter
import sdk.AppSdkHelper
import util.AmountUtils

object UmengHelper {

    /**
     * Passes all five arguments to UMConfigure.init unchanged; typeVal and secret are not checked
     * here.
     */
    fun initUmeng(appApplication: AppApplication, appKey: String, channel: String, typeVal: Int, secret: String) {
        UMConfigure.init(appApplication, appKey, channel, typeVal, secret)
    }

    val version = 1
    fun preInitUmeng(appApplication: AppApplication, appKey: String, channel: String) {
        // 初始化预加载参数
        UMConfigure.preInit(appApplication, appKey, channel)
    }

    /**
     * 获取OAID
     * @param context 上下文
     * @param callback 回调
     */
    fun fetchOaid(context: Context, callback: OaidListener) {
        // Passes the OAID string from UMConfigure to the listener through deliverOaid; no OAID arrives as "".
        UMConfigure.getOaid(context) { oaid: String? -> deliverOaid(callback, oaid ?: "") }
    }

    /**
     * This is the single delivery point for the OAID, so the listener always receives a non-null
     * string.
     */
    private fun deliverOaid(listener: OaidListener, oaid: String) {
        listener.onGetOaid(oaid)
    }

    fun initAppSdk(context: Context, activity: Activity) {
        AppSdkHelper.instance.initSdk(context, activity)
    }

    /**
     * 检测升级需要
     */
    fun checkUpdate(tag: String, activity: Activity) {
        // The result arrives later on UpdateCheckCallback, which is built with the same tag and
        // activity. The callback then logs under that tag and opens any dialog on that activity.
        JosApps.getAppUpdateClient(activity).checkAppUpdate(
            activity,
            UpdateCheckCallback(tag, activity)
        )
    }

    /**
     * 检查更新
     *
     * @property tag
     * @property activity
     */
    class UpdateCheckCallback(private val tag: String, private val activity: Activity) :
        CheckUpdateCallBack {
        /**
         * Each extra falls back when the intent is null or the key is absent, so the log line can
         * always be built. The fallbacks are -99 for status and failcause, an empty string for
         * failreason, and false for compulsoryUpdateCancel.
         */
        override fun onUpdateInfo(intent: Intent?) {
            val status = intent?.getIntExtra("status", -99) ?: -99
            val rtnCode = intent?.getIntExtra("failcause", -99) ?: -99
            val rtnMessage = intent?.getStringExtra("failreason") ?: ""
            val isExit = intent?.getBooleanExtra("compulsoryUpdateCancel", false) ?: false
            val info = intent?.getSerializableExtra("updatesdk_update_info")
            LogUtils.instance.info(
                tag,
                "onUpdateInfo status = $status,rtnCode = $rtnCode,rtnMessage = $rtnMessage,isExit = $isExit,info = ${
                    GsonUtil.toJson(info)
                }"
            )
            // The dialog opens only when the extra is an ApkUpgradeInfo. Any other value,
            // including none, is only logged.
            if (info != null && info is ApkUpgradeInfo) {
                JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, info, true)
            }
        }

        /**
         * The three market and store callbacks only log their argument at error level and take no
         * other action.
         */
        override fun onMarketInstallInfo(p0: Intent?) {
            LogUtils.instance.error(tag, "onMarketInstallInfo p0 = $p0")
        }

        override fun onMarketStoreError(p0: Int) {
            LogUtils.instance.error(tag, "onMarketStoreError p0 = $p0")
        }

        override fun onUpdateStoreError(p0: Int) {
            LogUtils.instance.error(tag, "onUpdateStoreError p0 = $p0")
        }
    }

    /**
     * MobclickAgent receives every event name with an empty map, so the fields of info reach only
     * EventReporter, and only for "purchase".
     */
    fun logEvent(event: String, info: LogEventInfoModel) {
        MobclickAgent.onEventObject(AppApplication.accessor.getContext(), event, emptyMap())
        // Events other than login, add_to_cart and purchase, app_open included, stop after the
        // MobclickAgent call.
        when (event) {
            "login" -> {
                // Reported with the fixed arguments "phone" and true, whatever info holds.
                EventReporter.onEventLogin("phone", true)
            }

            "add_to_cart" -> {
                // An "add_to_cart" event reaches EventReporter under the different name
                // "game_addiction", tagged with origin_event "bind_child_account".
                var eventValues = JSONObject()
                eventValues.put("origin_event","bind_child_account")
                LogUtils.instance.info("FdUMConfigure","game_addiction eventValues = ${GsonUtil.toJson(eventValues)}")
                EventReporter.onEvent("game_addiction",eventValues)
            }
            "app_open" -> {
            }

            "purchase" -> {
                LogUtils.instance.info("FdUMConfigure","onEventPurchase eventValues = ${GsonUtil.toJson(info)}")
                // Only transaction_id and currencyAmount come from info, and all other arguments
                // are fixed. The amount passes through AmountUtils.toReportAmount before it is
                // sent.
                EventReporter.onEventPurchase(
                    "vip"
                    ,"vip"
                    ,info.transaction_id
                    ,1
                    ,"payType"
                    ,"¥"
                    ,true,
                    AmountUtils.toReportAmount(info.currencyAmount)
                )
            }

            else -> {
            }
        }
    }
}
