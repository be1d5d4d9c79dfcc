package com.briteto.parent.push

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.briteto.parent.AppApplication
import com.briteto.parent.MainActivity
import com.briteto.parent.log.uselog.DeviceUseType
import com.briteto.parent.log.uselog.UseLogUtil
import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.GsonUtil

/**
 * Aliyun cloud push for the parent app. initPush registers this device once the agreement is
 * accepted and binds the signed-in account to it; the command listener takes each pushed command
 * (a [CommandModel] as JSON) into the use log, and an opened notification marks the chat page to
 * open (pref push_notification/should_open_webview, read by MainActivity and HomeActivity).
 */
object PushCommandManager {
    private const val TAG = "PushCommandManager"

    @JvmStatic
    fun getInstance(): PushCommandManager = this

    fun initPush(application: Application) {
        PushServiceFactory.init(application)
        PushServiceFactory.getCloudPushService().register(application, object : CommonCallback {
            override fun onSuccess(response: String?) {
                LogUtils.info(TAG, "push register success deviceId = ${PushServiceFactory.getCloudPushService().deviceId}")
                devicePushBind(true)
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                LogUtils.error(TAG, "push register failed code = $errorCode, message = $errorMessage")
            }
        })
    }

    /** Binds the signed-in parent's account to this device's push id, or unbinds it. */
    fun devicePushBind(bind: Boolean) {
        val pushService = PushServiceFactory.getCloudPushService()
        val userId = LoginMgr.getInstance().getLoginUserModel()?.userId.orEmpty()
        val callback = object : CommonCallback {
            override fun onSuccess(response: String?) {
                UseLogUtil.saveUseLog(DeviceUseType.AliyunPushDeviceIdBind, "$bind,$userId", pushService.deviceId)
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                LogUtils.error(TAG, "devicePushBind($bind) failed code = $errorCode, message = $errorMessage")
            }
        }
        if (bind && userId.isNotEmpty()) {
            pushService.bindAccount(userId, callback)
        } else {
            pushService.unbindAccount(callback)
        }
    }

    fun setupCommandListener() {
        val filter = IntentFilter(MessageReceiver.ACTION_MESSAGE)
        filter.addAction(MessageReceiver.ACTION_NOTIFICATION_OPENED)
        AppApplication.context.registerReceiver(CommandReceiver(), filter, Context.RECEIVER_NOT_EXPORTED)
    }

    class CommandReceiver : MessageReceiver() {
        override fun onMessage(context: Context, message: CPushMessage) {
            val command = runCatching { GsonUtil.fromJson(message.content, CommandModel::class.java) }.getOrNull()
            LogUtils.info(TAG, "push command ${command?.Name}, content = ${message.content}")
            UseLogUtil.saveUseLog(DeviceUseType.PushCmdReceive, command?.Name ?: message.title, message.content)
        }

        override fun onNotificationOpened(context: Context, title: String?, summary: String?, extraMap: String?) {
            context.getSharedPreferences("push_notification", Context.MODE_PRIVATE).edit()
                .putBoolean("should_open_webview", true).apply()
            context.startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
