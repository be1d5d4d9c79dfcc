package com.briteto.parent.command.mainhub

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import androidx.lifecycle.MutableLiveData
import app.util.describeError
import app.util.getAppString
import app.util.getDisplayMessage
import app.util.getErrorCode2
import app.util.getLocalizedErrorMessage
import com.briteto.parent.ApiUrls
import com.briteto.parent.R
import com.briteto.parent.command.model.CommandModel
import com.briteto.parent.command.model.IndexTable
import com.briteto.parent.command.model.SyncCommandModel
import com.briteto.parent.common.utils.TimeTickMgr
import com.briteto.parent.log.uselog.DeviceUseType
import com.briteto.parent.log.uselog.UseLogUtil
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UserDataMgr
import com.briteto.parent.location.model.AppLocationTable
import com.briteto.parent.login.model.UserConfigModel
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ToastUtils
import bootstrap.AppBootstrap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class MainHubConnManager {

    //region Hub 连接状态缓存
    private var lastActiveTime = 0L
    private var hubHandler: HubHandler? = null

    companion object {
        private const val TAG = "MainHubConnManager"

        var hubConnection: HubConnection? = null
        private var hubConnected: Boolean = false

        @get:JvmName("instanceValue")
        val instance: MainHubConnManager = InstanceHolder.getInstance()

        @JvmStatic
        fun getInstance(): MainHubConnManager = instance

        fun isConnected(): Boolean = hubConnected

        fun isConn(): Boolean = isHubConnected()

        fun isConnecting(): Boolean = instance.isSettingUp

        /** Connects when the app comes to the foreground; a running or pending attempt is kept. */
        fun connect() = instance.realReInitHub(0L, "connect")

        fun isHubConnected(): Boolean {
            return try {
                // Both the local flag and the client's own state must agree. Any exception while
                // reading the state counts as not connected.
                isConnected() && hubConnection?.connectionState == HubConnectionState.CONNECTED
            } catch (ex: Exception) {
                false
            }
        }

        private fun onAppPool(id: String?, path: String?) {
            UseLogUtil.saveUseLog(DeviceUseType.HubCmdReceive_OnAppPool, "id=${id}，path=${path}")
            LogUtils.debug(TAG, "HubCmdReceive OnAppPool id=${id},path=${path}")
            // A null id or path from the server throws here. The third argument is always passed
            // empty.
            HubReceiveMngr.instance.receiveOnAppPool(id!!, path!!, "")
        }

        private fun onDeviceUserInfo(param1: String?, param2: String?) {
            UseLogUtil.saveUseLog(DeviceUseType.HubCmdReceive_OnDeviceUserInfo, "param1=${param1}，param2=${param2}")
            LogUtils.debug(TAG, "HubCmdReceive OnDeviceUserInfo , param1=${param1},param2=${param2}")
        }

        private fun onDeviceUserOnline(deviceUserId: String) {
            LogUtils.debug(TAG, "HubCmdReceive OnDeviceUserOnline , deviceUserId=${deviceUserId}")
        }

        private fun onDeviceUserOffline(deviceUserId: String) {
            LogUtils.debug(TAG, "HubCmdReceive OnDeviceUserOffline , deviceUserId=${deviceUserId}")
            MainScope().launch(Dispatchers.IO) {
                try {
                    // A missing row is inserted with hubOnLine=false (only for a non-empty id),
                    // otherwise the existing row is updated.
                    if (AppDb.getUserConfigDao().countByUserId(deviceUserId) == 0) {
                        val config = UserConfigModel()
                        config.userId = deviceUserId
                        config.isHubOnLine = false
                        if (config.userId.isNotEmpty()) {
                            AppDb.getUserConfigDao().insert(config)
                        }
                    } else {
                        updateIsHubOnLineById(deviceUserId, false)
                    }

                    // onlineStatus is assigned on the main thread, after the database write.
                    withContext(Dispatchers.Main) {
                        UserDataMgr.instance.getOnlineStatus().value = Pair(deviceUserId, false)
                        LogUtils.error(TAG, "孩子端 $deviceUserId 已离线")
                    }
                } catch (e: Throwable) {
                    LogUtils.error(TAG, "updateIsHubOnLineById Throwable = $e")
                }
            }
        }

        private fun updateIsHubOnLineById(userId: String, online: Boolean) {
            val config = AppDb.getUserConfigDao().loadUserConfig(userId) ?: return
            config.isHubOnLine = online
            AppDb.getUserConfigDao().insert(config)
        }

        private fun onUseDevice(deviceUserId: String, useDevice: Any) {
            LogUtils.debug(TAG, "HubCmdReceive OnUseDevice , deviceUserId=${deviceUserId} ,useDevice = $useDevice")
        }

        private fun onCallbackTemporaryCommand(params: MutableList<Any>) {
            LogUtils.debug(TAG, "HubCmdReceive OnCallbackTemporaryCommand ,params = $params")
        }

        private fun onApplyApplication(deviceUserId: String, path: String) {
            LogUtils.debug(TAG, "HubCmdReceive OnApplyApplication ,deviceUserId = $deviceUserId,path = $path")
            HubReceiveMngr.instance.receiveOnApplyApplication(deviceUserId, path)
        }

        private fun onApplyWebsite(deviceUserId: String, path: String) {
            LogUtils.debug(TAG, "HubCmdReceive OnApplyWebsite ,deviceUserId = $deviceUserId,path = $path")
        }

        private fun onSendRedFlower(deviceUserId: String, path: String) {
            LogUtils.debug(TAG, "HubCmdReceive OnSendRedFlower ,deviceUserId = $deviceUserId,path = $path")
        }

        private fun onInteract(message: Any) {
            LogUtils.debug(TAG, "HubCmdReceive OnInteract ,message = $message")
        }

        private fun onCommand(model: CommandModel) {
            UseLogUtil.saveUseLog(DeviceUseType.HubReceive_OnCommand, model.name, GsonUtil.toJson(model))
            LogUtils.debug(TAG, "HubCmdReceive OnCommand ,${model.name},serverData= ${GsonUtil.toJson(model)}")

            MainScope().launch(Dispatchers.Main) {
                CommandMngr.instance.receiveCommand(model)
            }
        }

        private fun onLocation(message: String) {
            LogUtils.debug(TAG, "HubCmdReceive OnLocation ,message = $message")
            // The message is the child's new position, saved and shown as that child's last one.
            val location = GsonUtil.fromJson(message, AppLocationTable::class.java) ?: return
            MainScope().launch(Dispatchers.IO) { UserDataMgr.instance.updateUserLocationInfo(location.userId, location) }
        }

        private fun onDeviceActiveSignIn(message: Any) {
            LogUtils.debug(TAG, "HubCmdReceive OnDeviceActiveSignIn ,message = $message")
            MainScope().launch(Dispatchers.IO) {
                try {
                    // These refreshes run in order, and an exception skips the remaining ones.
                    LoginMgr.instance.refreshUserInfo()

                    LoginMgr.instance.refreshBindDevices(null)

                    LoginMgr.instance.refreshDeviceList()
                } catch (e: Throwable) {
                    LogUtils.error(TAG, "refreshbindDevices Throwable = $e")
                }
            }
        }

        private fun onDeviceState(deviceUserId: Any, time: String) {
            LogUtils.debug(TAG, "HubCmdReceive OnDeviceState ,deviceUserId = $deviceUserId ,time = $time")
            MainScope().launch(Dispatchers.IO) {
                try {
                    val userList = LoginMgr.instance.bindInfoModel.deviceUserList
                    // The id arrives as Any and is compared by equality. The registration below
                    // delivers it as a String.
                    val userModel = userList.find { it.deviceUserId == deviceUserId }
                    if (userModel != null) {
                        UserDataMgr.instance.checkDeviceStateDataUpdate(userModel, "command")
                        // Unlike the offline path, no row is inserted when the user is unknown to
                        // the table.
                        if (AppDb.getUserConfigDao().countByUserId(userModel.deviceUserId) != 0) {
                            updateIsHubOnLineById(userModel.deviceUserId, true)
                        }
                        withContext(Dispatchers.Main) {
                            UserDataMgr.instance.getOnlineStatus().value = Pair(userModel.deviceUserId, true)
                            LogUtils.error(TAG, "孩子端 $deviceUserId ，${userModel.userName} 已上线")
                        }
                    } else {
                        // For an unknown id, the state of every bound device user is checked
                        // instead.
                        userList.forEach { model ->
                            UserDataMgr.instance.checkDeviceStateDataUpdate(model, "command")
                        }
                    }
                } catch (e: Throwable) {
                    LogUtils.error(TAG, "OnDeviceState Throwable = $e")
                }
            }
        }

        private fun onCallbackCommand(
            deviceId: String,
            commandId: String,
            name: String,
            params: MutableList<Any>
        ) {
            val model = CommandModel(name, params.map { it.toString() })
            model.commandId = commandId
            LogUtils.debug(TAG, "HubCmdReceive OnCallbackCommand ,${model.name},deviceId = $deviceId,serverData= ${GsonUtil.toJson(model)}")

            MainScope().launch(Dispatchers.Main) {
                CommandMngr.instance.handleCallbackCommand(model)
            }
        }

        private fun onDeviceSyncCommand(message: String) {
            // Unparsable or null JSON falls back to an empty SyncCommandModel, which is still
            // logged and dispatched.
            val model = GsonUtil.fromJson(message, SyncCommandModel::class.java) ?: SyncCommandModel()
            UseLogUtil.saveUseLog(DeviceUseType.HubReceive_OnDeviceSyncCommand, model.name, GsonUtil.toJson(model))
            LogUtils.debug(TAG, "HubCmdReceive OnDeviceSyncCommand ,${model.name},serverData= ${GsonUtil.toJson(model)}")

            MainScope().launch(Dispatchers.Main) {
                CommandMngr.instance.receiveSyncCommand(model)
            }
        }

        private fun onSignOut(message: String) {
            LogUtils.debug(TAG, "HubCmdReceive OnSignOut ,message= $message")
        }

        private fun onReSignIn(message: String) {
            LogUtils.debug(TAG, "HubCmdReceive OnReSignIn ,message= $message")
        }

        private fun onIndex(table: IndexTable) {
            LogUtils.debug(TAG, "HubCmdReceive OnIndex ,message= ${GsonUtil.toJson(table)}")
        }

        private fun onStrategy(id: String?, path: String?) {
            UseLogUtil.saveUseLog(DeviceUseType.HubCmdReceive_OnStrategy, "id=${id}，path=${path}")
            LogUtils.debug(TAG, "HubCmdReceive OnStrategy id=${id},path=${path}")
            // Ids ending in "|OnStrategySetting" are skipped here, and a null id or path throws.
            if (!id!!.endsWith("|OnStrategySetting")) {
                HubReceiveMngr.instance.receiveOnStrategy(id, path!!)
            }
        }

        private fun onStrategySetting(id: String?, path: String?) {
            UseLogUtil.saveUseLog(DeviceUseType.HubCmdReceive_OnStrategySetting, "id=${id}，path=${path}")
            LogUtils.debug(TAG, "HubCmdReceive OnStrategySetting id=${id},path=${path}")
            HubReceiveMngr.instance.receiveOnStrategySetting(id!!, path!!)
        }
    }

    val hubConnectedLiveData = MutableLiveData<Int>()
    val liveData get() = hubConnectedLiveData
    val connectStatus get() = hubConnectedLiveData

    /** Set on logout: no reconnect is queued until the next sign-in clears it. */
    private var stopped = false

    fun setStopped(stopped: Boolean) {
        this.stopped = stopped
    }

    fun connect(mill: Long, from: String) = realReInitHub(mill, from)

    fun reconnect(mill: Long, from: String, checkDateVersion: Boolean = true) = realReInitHub(mill, from, checkDateVersion)

    fun connMainHub(mill: Long, from: String, checkDateVersion: Boolean, second: Int) = realReInitHub(mill, from, checkDateVersion, second)

    fun send(methodName: String, req: Map<String, Any?>, commandCallback: CommandCallback? = null) = sendRequestAsync(methodName, req, commandCallback)

    fun disconnect() {
        stopped = true
        scheduleHeartbeat()
    }

    //连接中 ：1，连接中 2、连接成功  3, 连接失败 4，等待重连中
    private var mReconnectedTime = 10_000L

    init {
        MainScope().launch(Dispatchers.Main){
            try {
                // 0 means no connection attempt has been made yet. It lies outside the 1–4 codes
                // listed below.
                hubConnectedLiveData.value = 0
            }catch (e:Throwable){

            }
        }
    }

    /**
     * 异步发送，在handler线程执行
     */
    fun sendRequestAsync(methodName: String, req: Map<String, Any?>, commandCallback: CommandCallback? = null) {
        // The hub call runs on the handler thread. Its result or error code and message are
        // delivered on the main thread, and a null callback just drops them.
        obtainHandler()?.post {
            try {
                val result = callServerMethod(methodName, req)
                Handler(Looper.getMainLooper()).post {
                    commandCallback?.onResult(result)
                }
            } catch (ex: Throwable) {
                Handler(Looper.getMainLooper()).post {
                    commandCallback?.onResultCode(ex.getErrorCode2(), ex.getLocalizedErrorMessage())
                }
            }
        }
    }

    fun callServerMethod(methodName: String, req: Map<String, Any?>): String {
        try {
            // When the hub is not connected, a reconnect is queued for about 1.1 s and this call
            // fails at once with code -1.
            if (hubConnection?.connectionState != HubConnectionState.CONNECTED) {
                realReInitHub(1000L, "DISCONNECTED")
                throw HubException(-1, "connectionState is not CONNECTED , ${hubConnection?.connectionState}")
            }

            // blockingGet() holds the calling thread until the server replies. sendRequestAsync
            // runs this on the hub handler thread rather than the main thread.
            val hubResponse: HubResponse<*>? = hubConnection?.invoke(HubResponse::class.java, methodName, req)?.blockingGet()
            // Only Code 200 counts as success, and only the Data part is returned, re-serialised
            // as JSON.
            if (hubResponse?.Code == 200) {
                logHubSend(methodName, req["Name"]?.toString(), GsonUtil.toJson(req), GsonUtil.toJson(hubResponse))
                return GsonUtil.toJson(hubResponse.Data)
            } else {
                when {
                    hubResponse == null -> {
                        throw HubException(-1, "HubResponse is null")
                    }

                    // A 401 logs the user out and still throws, so the caller also sees the
                    // failure.
                    hubResponse.Code == 401 -> {
                        LoginMgr.instance.logout(true, getAppString(R.string.need_login_tokenerror), ActivityUtils.getTopActivity())
                        throw HubException(hubResponse.Code, hubResponse.Message)
                    }

                    else -> {
                        throw HubException(hubResponse.Code, hubResponse.Message)
                    }
                }
            }
        } catch (ex: HubException) {
            logHubSend(methodName, req["Name"]?.toString(), GsonUtil.toJson(req), "callServerMethod HubException:${ex.errorCode},${ex.localizedMessage}")
            throw ex
        } catch (ex: Throwable) {
            logHubSend(methodName, req["Name"]?.toString(), GsonUtil.toJson(req), "callServerMethod Throwable:${ex.localizedMessage}")
            throw ex
        }
    }

    var isSettingUp = false

    /**
     * errorCode is -1 for failures raised locally, otherwise the server's Code.
     */
    class HubException(var errorCode: Int, override var message: String?) : java.lang.Exception() {
        override fun toString(): String {
            return "errorCode=$errorCode, message=$message"
        }
    }

    /**
     * Field names stay as they are because Gson matches them against the keys of the server reply.
     */
    inner class HubResponse<T> {
        var Code: Int = 0
        var Data: T? = null
        var Message: String? = null

        override fun toString(): String {
            return GsonUtil.toJson(this)
        }
    }

    /**
     * 100毫秒后在handler线程断开连接
     */
    fun scheduleHeartbeat() {
        // what=2 is handled as stopConnected by HubHandler. Removing it first keeps a single
        // pending stop, 100 ms out.
        obtainHandler()?.removeMessages(2)
        obtainHandler()?.sendEmptyMessageDelayed(2, 100L)
    }

    private object InstanceHolder {
        private val holder = MainHubConnManager()

        fun getInstance(): MainHubConnManager {
            return holder
        }
    }

    /**
     * 获取连接地址
     */
    fun buildHubUrl(): String {
        // With no logged-in user the token part is empty.
        val token = LoginMgr.instance.loginUserModel?.token ?: ""
        return AppBootstrap.getHubHost() + "/guard-hub?token=${token}"
    }

    private fun obtainHandler(): HubHandler? {
        // The handler thread is created on first use and reused, so connect, stop and
        // version-check messages run one at a time in queue order.
        if (hubHandler == null) {
            val ht = HandlerThread("service")
            ht.start()
            hubHandler = HubHandler(ht.looper)
        }
        return hubHandler
    }

    /**
     * 发送端日志记录
     */
    private fun logHubSend(methodName: String?, name: String?, req: String, response: String?) {
        when (methodName) {
            "OnHeart" -> {
                UseLogUtil.saveUseLog(DeviceUseType.HubSend_OnHeart, "$methodName:\n$req", response)
            }

            else -> {
                when (name) {
                    "TakeScreenshot" -> {
                        UseLogUtil.saveUseLog(DeviceUseType.HubSend_TakeScreenshot, "$methodName:\n$req", response)
                    }

                    "RecordAudioOn" -> {
                        UseLogUtil.saveUseLog(DeviceUseType.HubSend_RecordAudioOn, "$methodName:\n$req", response)
                    }

                    "CameraImageOn" -> {
                        UseLogUtil.saveUseLog(DeviceUseType.HubSend_CameraImageOn, "$methodName:\n$req", response)
                    }

                    "TakeScreenRecord" -> {
                        UseLogUtil.saveUseLog(DeviceUseType.HubSend_TakeScreenRecord, "$methodName:\n$req", response)
                    }

                    "TakeCameraRecord" -> {
                        UseLogUtil.saveUseLog(DeviceUseType.HubSend_TakeCameraRecord, "$methodName:\n$req", response)
                    }

                    "TakeAudioRecord" -> {
                        UseLogUtil.saveUseLog(DeviceUseType.HubSend_TakeAudioRecord, "$methodName:\n$req", response)
                    }

                    else -> {
                        UseLogUtil.saveUseLog(DeviceUseType.HubSend_OnComman, "$methodName:\n$req", response)
                    }
                }
            }
        }
        LogUtils.debug(TAG, "HubCmdSend methodName= $methodName,req = $req,\nresponse = $response")
    }

    fun realReInitHub(mill: Long, from: String, checkDateVersion: Boolean = true, second: Int = 10) {
        // 100 ms is always added, so mill=1000 gives an 1100 ms delay. mReconnectedTime becomes
        // second*1000 (10 000 by default) even when the method returns early below.
        val millis = mill + 100
        mReconnectedTime = second * 1000L
        LogUtils.debug(TAG, "realReInitHub from = $from , ${millis / 1000}秒后重连 ,isSettingUp =$isSettingUp,isHubConnected = ${isHubConnected()}")
        // While a connection attempt is running, or after logout, no further attempt is queued.
        if (isSettingUp || stopped) {
            return
        }
        val userId = LoginMgr.instance.loginUserModel?.userId
        val token = LoginMgr.instance.loginUserModel?.token
        // Without a logged-in user and token nothing is scheduled, and only a toast is shown.
        if (userId.isNullOrEmpty() || token.isNullOrEmpty()) {
            LogUtils.debug(TAG, "realReInitHub 用户未登录 userId Token isNullOrEmpty")
            ToastUtils.show(getAppString(R.string.need_login))
            return
        }

        updateHubConnectedLiveData(4)
        // Removing first collapses repeated calls into one pending reconnect with the latest
        // delay.
        obtainHandler()?.removeMessages(1)
        // checkDateVersion travels in msg.obj and is read back by HubHandler for what=1.
        obtainHandler()?.sendMessageDelayed(Message.obtain(obtainHandler(), 1, checkDateVersion), millis)
    }

    /**
     * 启动连接
     */
    fun startConnected(checkDateVersion: Boolean) {
        LogUtils.warn(TAG, "startConnected first isSettingUp = $isSettingUp")
        // This attempt supersedes any reconnect still queued by realReInitHub.
        obtainHandler()?.removeMessages(1)
        try {
            val msg = "2~5"
            if (msg.isNotEmpty()) {
                val list = msg.split("~")
                // Trailing empty segments are dropped, so "2~5~" still yields ["2", "5"].
                val lastIndex = list.indexOfLast { it.isNotEmpty() }
                val subList = list.subList(0, lastIndex + 1)
                val sites = subList.toTypedArray()
                // Only an exact start~end pair changes the delay. Any other shape, or a parse
                // failure caught below, leaves mReconnectedTime as it was.
                if (sites.size == 2) {
                    val start = sites[0].toInt()
                    val end = sites[1].toInt()
                    // With "2~5": start=2 and end=5, so Math.random() * 4 gives [0, 4). Adding 2
                    // and truncating gives 2..5, so the delay is 2000..5000 ms, each whole second
                    // about equally likely.
                    mReconnectedTime = (start + Math.random() * (end - start + 1)).toInt() * 1000L
                    LogUtils.debug(TAG, "connectService start=$start,end=$end,mReconnectedTime=$mReconnectedTime")
                }
            }
        } catch (e: Throwable) {
            LogUtils.debug(TAG, "startConnected, mReconnectedTime Throwable = $e")
        }

        try {
            // isSettingUp blocks overlapping attempts. It is cleared on success, on failure and by
            // stopConnected, so every exit from this block must reset it.
            if (isSettingUp) {
                LogUtils.warn(TAG, "startConnected, isSettingUp == true，正在链接中不重连。")
                return
            } else {
                isSettingUp = true
                updateHubConnectedLiveData(1)
            }

            // isSettingUp is already true here, so any realReInitHub triggered while the old
            // connection shuts down returns without queueing another attempt.
            if (hubConnection != null) {
                try {
                    hubConnected = false
                    hubConnection?.stop()
                    hubConnection = null
                } catch (ex: Exception) {
                    LogUtils.error(TAG, "关闭已有hub连接失败：$ex")
                }
            }

            val guardHubUrl = buildHubUrl()
            //日志中不记录token
            val logHubUrl = guardHubUrl.substringBefore("?token=") + "?token=***"
            LogUtils.debug(TAG, "startConnected get url:$logHubUrl")
            UseLogUtil.saveUseLog(DeviceUseType.HubConnBegin, logHubUrl)
            hubConnection = HubConnectionBuilder.create(guardHubUrl).withHeader(
                "Referer", ApiUrls.baseHostUrl
            )
                .build()

            if (hubConnection == null) {
                throw Throwable("conn 初始化为空")
            }
            // The close reason is matched as a substring of the exception text. A "timeout" or any
            // other error reconnects after mReconnectedTime. A "401" logs the user out and does
            // not reconnect.
            hubConnection?.onClosed { exception ->
                UseLogUtil.saveUseLog(DeviceUseType.HubClose, exception.localizedMessage, "connectionId = ${hubConnection?.connectionId}")
                val message = "onClosed exception = ${describeError(exception)} " + ",connectionId = ${hubConnection?.connectionId}"
                LogUtils.error(TAG, message)
                hubConnected = false
                updateHubConnectedLiveData(3)

                val message1 = exception.localizedMessage
                if (message1 != null && message1.contains("timeout")) {
                    LogUtils.error(TAG, "onClosed request timeout.")
                    realReInitHub(mReconnectedTime, "onClosed timeout")
                    return@onClosed
                } else if (message1 != null && message1.contains("401")) {
                    LoginMgr.instance.logout(true, getAppString(R.string.need_login_tokenerror), ActivityUtils.getTopActivity())
                    return@onClosed
                } else {
                    realReInitHub(mReconnectedTime, "onClosed exception")
                }
            }

            LogUtils.debug(TAG, "startConnected register event")

            //指令
            hubConnection?.on("OnCommand", ::onCommand, CommandModel::class.java)
            hubConnection?.on("OnCallbackCommand", ::onCallbackCommand, String::class.java, String::class.java, String::class.java, MutableList::class.java)
            hubConnection?.on("OnDeviceSyncCommand", ::onDeviceSyncCommand, String::class.java)

            //其他
            hubConnection?.on("OnSignOut", ::onSignOut, String::class.java)
            hubConnection?.on("OnReSignIn", ::onReSignIn, String::class.java)
            hubConnection?.on("OnIndex", ::onIndex, IndexTable::class.java)

            //策略
            hubConnection?.on("OnStrategy", ::onStrategy, String::class.java, String::class.java)
            hubConnection?.on("OnStrategySetting", ::onStrategySetting, String::class.java, String::class.java)
            //应用池
            hubConnection?.on("OnAppPool", ::onAppPool, String::class.java, String::class.java)

            //设备用户
            hubConnection?.on("OnDeviceUserInfo", ::onDeviceUserInfo, String::class.java, String::class.java)
            hubConnection?.on("OnDeviceUserOnline", ::onDeviceUserOnline, String::class.java)
            hubConnection?.on("OnDeviceUserOffline", ::onDeviceUserOffline, String::class.java)

            //设备状态
            hubConnection?.on("OnDeviceState", ::onDeviceState, String::class.java, String::class.java)

            hubConnection?.on("OnUseDevice", ::onUseDevice, String::class.java, Any::class.java)
            hubConnection?.on("OnCallbackTemporaryCommand", ::onCallbackTemporaryCommand, MutableList::class.java)
            hubConnection?.on("OnApplyApplication", ::onApplyApplication, String::class.java, String::class.java)
            hubConnection?.on("OnApplyWebsite", ::onApplyWebsite, String::class.java, String::class.java)
            hubConnection?.on("OnSendRedFlower", ::onSendRedFlower, String::class.java, String::class.java)
            hubConnection?.on("OnInteract", ::onInteract, Any::class.java)
            hubConnection?.on("OnLocation", ::onLocation, String::class.java)
            hubConnection?.on("OnDeviceActiveSignIn", ::onDeviceActiveSignIn, Any::class.java)

            LogUtils.debug(TAG, "startConnected start connect")

            //在handler线程上阻塞等待连接完成，最多60秒
            hubConnection?.start()?.timeout(60, TimeUnit.SECONDS)?.blockingAwait()
            LogUtils.debug(TAG, "startConnected server connected success connectionId = ${hubConnection?.connectionId}")
            // The flag is set only after start() completes, so isHubConnected() stays false while
            // the handshake is running.
            hubConnected = true
            isSettingUp = false

            MainHubCommandSender.instance.requestHubGroups()

            registerTimeTickListener()

            UseLogUtil.saveUseLog(DeviceUseType.HubConnResult, "success", hubConnection?.connectionId)

            updateHubConnectedLiveData(2)

            LogUtils.error(TAG, "检查数据版本去更新 mReconnectedTime = $mReconnectedTime,checkDateVersion = $checkDateVersion")
            // The strategy data version check runs mReconnectedTime after connecting, which is 2–5
            // s when the range above parsed. Only one check is kept pending.
            if (checkDateVersion) {
                obtainHandler()?.removeMessages(9)
                obtainHandler()?.sendEmptyMessageDelayed(9, mReconnectedTime)
            }
        } catch (e: Throwable) {
            // A failed attempt does not retry by itself. Clearing the flag lets a later
            // realReInitHub schedule a new one.
            isSettingUp = false
            ToastUtils.show(getAppString(R.string.server_connection_failed) + ":${e.getDisplayMessage()}")
            UseLogUtil.saveUseLog(DeviceUseType.HubConnResult, "fail", "Throwable:${e.localizedMessage}")
            LogUtils.error(TAG, "startConnected Exception = $e")
            updateHubConnectedLiveData(3)
        }
    }

    fun stopConnected() {
        // The flag is cleared first so a later startConnected is not refused even when no
        // connection exists.
        isSettingUp = false
        if (hubConnection != null) {
            try {
                hubConnected = false
                UseLogUtil.saveUseLog(DeviceUseType.HubClose, "from stopConnected", "connectionId = ${hubConnection?.connectionId}")
                LogUtils.debug(TAG, "onClosed  from stopConnected," + "connectionId = ${hubConnection?.connectionId}")
                hubConnection?.stop()
                hubConnection = null
                // State 3 is published only when a connection actually existed.
                updateHubConnectedLiveData(3)
            } catch (ex: Exception) {
                LogUtils.error(TAG, "stopConnected Exception：$ex")
            }
        }
    }

    private fun registerTimeTickListener() {
        TimeTickMgr.instance.secondListener = (object : TimeTickMgr.TimeTickListener {
            override fun onTick() {
                // The heartbeat is sent once lastActiveTime and the current time are at least 60
                // 000 ms apart. abs() makes a lastActiveTime that lies ahead of the clock count
                // the same as one behind it.
                val gap = lastActiveTime - System.currentTimeMillis()
                if (abs(gap) >= 60_000L) {
                    MainHubCommandSender.instance.sendHeartbeat()
                }
            }
        })
    }

    private inner class HubHandler(looper: Looper?) : Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    // A missing or non-Boolean obj defaults to checking the data version.
                    val checkVersion = msg.obj as? Boolean ?: true
                    startConnected(checkVersion)
                }

                2 -> {
                    stopConnected()
                }

                9 -> {
                    LoginMgr.instance.checkStrategyDataVersion()
                }
            }
        }
    }

    private fun updateHubConnectedLiveData(value: Int) {
        // Callers include the handler thread and hub callbacks, so the value is set on the main
        // thread, where LiveData.value must be assigned.
        MainScope().launch(Dispatchers.Main) {
            try {
                hubConnectedLiveData.value = value
            }catch (e:Throwable){

            }
        }
    }
}
