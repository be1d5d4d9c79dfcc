package sdk

import android.app.Activity
import bootstrap.AppBootstrap
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.briteto.parent.AppApplication
import com.tencent.mm.opensdk.openapi.IWXAPI

/** The SDKs the browser pages reach: WeChat's API, the child app, the start after the privacy consent, the push id. */
object SdkManager {
    private const val CHILD_PACKAGE = "com.briteto.p4bu"

    fun getWxApi(): IWXAPI? = AppApplication.wxApi

    /** Opens the child app, else tells to install it. */
    fun startChild(activity: Activity) {
        val launch = activity.packageManager.getLaunchIntentForPackage(CHILD_PACKAGE)
        if (launch != null) activity.startActivity(launch) else AppBootstrap.showInstallChildTip(activity)
    }

    /** The user agreed to the privacy terms: the host starts what waited for it. */
    fun init() = AppBootstrap.agreementAccepted()

    fun getDeviceId(): String = PushServiceFactory.getCloudPushService().deviceId ?: ""
}
