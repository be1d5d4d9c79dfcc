/*
 * Runs the iOS USB bind-code page: the activity keeps the page state in Compose mutableStateOf
 * holders, and an IosUsbConnectionController owns the USB receiver, the device session and the
 * connection status. The controller pushes each new state back through
 * handleConnectionStateChanged into uiState. A bind-code result goes through enableDeviceMatch;
 * for ENABLE operations it first asks IosUsbSupervisionClient in a coroutine whether the device
 * matches, then hands off to bindCode. bindCode starts binding only when the controller's current
 * UDID equals the code's verified ID. onStart registers the receiver, arms a watchdog, rescans
 * devices and resumes pending permission polls, and onStop and onDestroy undo this, so
 * connectionController must be assigned in initView first.
 */
package com.briteto.parent.iosusb.view

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.briteto.parent.R
import com.briteto.parent.iosusb.manager.IosUsbConnectionController
import com.briteto.parent.iosusb.manager.IosUsbSupervisionClient
import com.briteto.parent.iosusb.model.IosUsbBindCodeDeviceMatchResult
import com.briteto.parent.iosusb.model.IosUsbBindCodeInfo
import com.briteto.parent.iosusb.model.IosUsbConnectionStatus
import com.briteto.parent.iosusb.model.IosUsbOperation
import com.briteto.parent.iosusb.model.IosUsbOwnershipCheckResult
import com.briteto.parent.iosusb.model.IosUsbSupervisionRequestContext
import com.briteto.parent.iosusb.model.IosUsbUiState
import com.briteto.parent.iosusb.model.normalizedIosModel
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.view.CommonTitleBar
import dm.z_2
import k1.c1_2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LogFileWriter
import statusbar.StatusBarUtil
import ui.TitleBarStyler
import um.h0_2
import usbview.PendingDialog
import usbview.isSameDeviceValue
import w2.q2_2

/**
 * iOS USB 绑码页面。
 *
 * 页面负责展示 UI、处理标题栏输入，并把异步任务派发给可取消的 job；
 * USB 监听、设备识别和连接状态由 [connectionController] 处理。
 *
 * 页面状态统一集中在这里，[resetState] 会取消正在执行的任务并恢复初始状态。
 */
class IosUsbActivity : BaseActivity(R.layout.activity_ios_usb) {

    /**
     * Holds the controller's latest state, replaced as a whole on each callback; its operation,
     * device and isDeviceOperationInProgress decide the ENABLE path, the productType/UDID precheck
     * and whether back is refused.
     */
    internal val uiState = mutableStateOf(IosUsbUiState())
    private val isWorking = mutableStateOf(false)
    internal val showError = mutableStateOf(false)
    private val loading = mutableStateOf(false)
    internal val confirmVisible = mutableStateOf(false)
    /**
     * Set to true by onBackPressedSupport when a back press is refused during a device operation.
     */
    private val backBlocked = mutableStateOf(false)
    private val stage = mutableStateOf(z_2.b)
    private val bindCode = mutableStateOf<String?>(null)
    private val selectedDeviceId = mutableStateOf<String?>(null)
    private val statusText = mutableStateOf("")
    internal val errorMessage = mutableStateOf<String?>(null)
    private val hasResult = mutableStateOf(false)
    /**
     * Guards enableDeviceMatch against a second concurrent check; every outcome path (bindCode,
     * NOT_MATCHED branch, showErrorResource) sets it back to false.
     */
    private val operationInProgress = mutableStateOf(false)
    /**
     * Keeps the bind code whose device check came back NOT_MATCHED while the confirm prompt is
     * visible; bindCode, showErrorResource and resetState clear it.
     */
    internal val bindCodeResult = mutableStateOf<IosUsbBindCodeInfo?>(null)

    private var pendingDialog: PendingDialog? = null
    /**
     * At most one device-match job is kept; a new check cancels the previous one, and resetState
     * cancels both this and bindJob.
     */
    private var enableJob: Job? = null
    private var bindJob: Job? = null
    private lateinit var connectionController: IosUsbConnectionController

    /**
     * 初始化 UI 和控制器。
     */
    override fun initView() {
        // The controller gets this activity and a callback; each state it reports overwrites
        // uiState, which nothing else in this class writes.
        connectionController = IosUsbConnectionController(this, ::handleConnectionStateChanged)
        findViewById<CommonTitleBar>(R.id.title).apply {
            TitleBarStyler.style(this)
            setOnBackClickListener { finish() }
            // The title-bar back button calls finish directly, so unlike the system back key it is
            // not held back by isDeviceOperationInProgress; the right text only runs resetState.
            setOnRightTextClickListener { resetState() }
        }
        findViewById<ComposeView>(R.id.compose_content).apply {
            setViewCompositionStrategy(
                q2_2.a
            )
            // Composables that read the mutableStateOf fields of this activity recompose when the
            // methods below write them.
            setContent {
                IosUsbScreen(this@IosUsbActivity)
            }
        }
    }

    private fun handleConnectionStateChanged(state: IosUsbUiState) {
        uiState.value = state
    }

    /**
     * 应用绑码信息：当前设备的 UDID 与绑码校验过的设备一致时进入 BIND_READY 并开始绑定，
     * 否则提示绑码失败。
     */
    internal fun bindCode(data: IosUsbBindCodeInfo) {
        // Loading, progress, pending result and status are cleared first so both the success and
        // the failure branch start from a neutral page.
        pendingDialog = null
        setLoading(false)
        setOperationInProgress(false)
        bindCodeResult.value = null
        setStatusText("")
        val matchedDeviceId = connectionController.currentDevice?.uniqueDeviceId
        // All four conditions must hold: a live session, a non-blank current UDID, and equality
        // with verifiedDeviceId. Example: current "abc" and verified "abc" gives BIND_READY;
        // verified "abd", a blank UDID or no session falls through to the failure branch.
        if (connectionController.deviceSession != null &&
            matchedDeviceId != null &&
            !matchedDeviceId.isBlank() &&
            data.verifiedDeviceId == matchedDeviceId
        ) {
            connectionController.bindCodeInfo = data
            connectionController.bindCodeFailure = null
            connectionController.updateStatus(
                IosUsbConnectionStatus.BIND_READY, connectionController.currentDevice,
            )
            connectionController.startBind()
            // Returning here keeps the failure branch from nulling bindCodeInfo right after it was
            // set.
            return
        }
        // On failure the controller drops the bind code so it holds no info for a device that did
        // not match.
        connectionController.bindCodeInfo = null
        showError(getString(R.string.usb_ios_bind_fail))
    }

    /**
     * 启用操作时先在后台校验设备，其余操作直接应用绑码信息。
     *
     * 任务句柄存到 [enableJob]，[resetState] 时取消。
     */
    internal fun enableDeviceMatch(data: IosUsbBindCodeInfo) {
        // Only ENABLE operations need the remote device check; every other operation applies the
        // code at once.
        if (uiState.value.operation != IosUsbOperation.ENABLE) {
            bindCode(data)
            return
        }
        // A call arriving while a check is running is dropped, not queued.
        if (operationInProgress.value) {
            return
        }

        // Null falls back to an empty string, so one blank test covers both a missing device and
        // missing fields.
        val productType = uiState.value.device?.productType ?: ""
        val udid = uiState.value.device?.uniqueDeviceId ?: ""
        if (productType.isBlank() || udid.isBlank()) {
            showErrorResource(R.string.usb_ios_bind_fail)
            return
        }

        // The flag is set before launching, and the earlier job is cancelled so only the newest
        // check can change page state.
        setOperationInProgress(true)
        enableJob?.cancel()
        enableJob = lifecycleScope.launch {
            // MATCHED goes on to bindCode, NOT_MATCHED asks the user to confirm, and UNAVAILABLE
            // (request failure) shows the bind failure message.
            when (disableDeviceMatch(data, productType, udid)) {
                IosUsbBindCodeDeviceMatchResult.MATCHED -> bindCode(data)
                IosUsbBindCodeDeviceMatchResult.NOT_MATCHED -> {
                    bindCodeResult.value = data
                    setOperationInProgress(false)
                    // Progress is cleared before the prompt appears, so a later enableDeviceMatch
                    // call is not dropped while the user decides.
                    confirmVisible.value = true
                }
                IosUsbBindCodeDeviceMatchResult.UNAVAILABLE -> showErrorResource(R.string.usb_ios_bind_fail)
            }
        }
    }

    /**
     * 取消页面发起的异步任务，并把页面状态恢复到初始值。
     *
     * 这里只清理页面自己的任务和弹窗状态，不直接关闭 USB 连接。
     */
    private fun resetState() {
        // A cancelled check rethrows CancellationException inside disableDeviceMatch, so it never
        // reaches the when in enableDeviceMatch and cannot show a prompt or error after the reset.
        enableJob?.cancel()
        enableJob = null
        bindJob?.cancel()
        bindJob = null

        pendingDialog = null
        bindCode.value = null
        setSelectedDeviceId(null)
        setHasResult(false)
        setOperationInProgress(false)
        setStatusText("")
        setErrorMessage(null)
        bindCodeResult.value = null
        setShowError(false)
        setLoading(false)
        confirmVisible.value = false
        // stage returns to the same value the field is initialised with.
        stage.value = z_2.b
    }

    override fun onBackPressedSupport() {
        // While the controller reports a device operation, the press is swallowed and only
        // backBlocked is set.
        if (uiState.value.isDeviceOperationInProgress) {
            backBlocked.value = true
            return
        }
        super.onBackPressedSupport()
    }

    override fun onDestroy() {
        val controller = connectionController
        controller.trace("page_destroy state=${controller.connectionState}")
        // The controller is marked destroyed and inactive before the session is closed and the
        // connection dropped.
        controller.destroyed = true
        controller.pageActive = false
        val message = "controller=${controller.controllerId} destroy"
        // The log file write is launched on Dispatchers.Default so disk I/O stays off the main
        // thread.
        c1_2.c("IosUsbConnection", "tag", message, "msg").launch(Dispatchers.Default) {
            LogFileWriter.write("INFO", "IosUsbConnection", message)
        }
        controller.closeSession("controller_destroyed")
        controller.disconnect()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls see this newest intent rather than the launch
        // intent.
        setIntent(intent)
        val message = "onNewIntent action=${intent.action}"
        c1_2.c("IosUsbActivity", "tag", message, "msg").launch(Dispatchers.Default) {
            LogFileWriter.write("INFO", "IosUsbActivity", message)
        }
        when (intent.action) {
            UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                // API 33 and above use the typed getParcelableExtra; older releases use the
                // deprecated untyped form. In both cases device may be null and is passed on
                // unchanged.
                val device = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra(
                        UsbManager.EXTRA_DEVICE,
                        UsbDevice::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)
                }
                // The source tag lets the controller's handling tell this path apart from
                // broadcasts and scans.
                connectionController.handleDeviceAttached(device, "activity_intent")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtil.setStatusBar(
            this,
            true,
            false,
            AppSettingMgr.getInstance().isNighModel(),
            h0_2.k(this, 2130969433)
        )
        window.run {
            navigationBarColor = Color.TRANSPARENT
            // isNavigationBarContrastEnforced only exists from API 29, hence the guard.
            if (Build.VERSION.SDK_INT >= 29) isNavigationBarContrastEnforced = false
            WindowCompat.getInsetsController(this, decorView).isAppearanceLightNavigationBars = true
        }
    }

    override fun onStart() {
        super.onStart()
        val controller = connectionController
        // Each start clears the destroyed flag, marks the page active and restarts the recovery
        // count from zero.
        controller.destroyed = false
        controller.pageActive = true
        controller.recoveryAttempts = 0
        val brand = Build.BRAND
        val model = Build.MODEL
        val release = Build.VERSION.RELEASE
        val sdk = Build.VERSION.SDK_INT
        val abis = Build.SUPPORTED_ABIS.joinToString()
        val hasUsbHost = controller.context.packageManager.hasSystemFeature(PackageManager.FEATURE_USB_HOST)
        controller.trace(
            "page_start app=Parent_261110502_Hw/261110502, flavor=cnHwA3264, brand=$brand, model=$model" +
                ", android=$release, sdk=$sdk, abis=$abis, usbHost=$hasUsbHost"
        )
        val message = "controller=${controller.controllerId} start: receiverRegistered=" +
            "${controller.receiverRegistered}, permissionPending=${controller.pendingPermissionDeviceId != null}"
        c1_2.c("IosUsbConnection", "tag", message, "msg").launch(Dispatchers.Default) {
            LogFileWriter.write("INFO", "IosUsbConnection", message)
        }
        // The registered flag keeps repeated stop/start cycles from registering the receiver
        // twice. RECEIVER_NOT_EXPORTED still lets system USB attach and detach broadcasts in, plus
        // this app's own permission action.
        if (!controller.receiverRegistered) {
            val filter = IntentFilter()
            filter.addAction("com.briteto.parent.iosusb.USB_PERMISSION")
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
            ContextCompat.registerReceiver(
                controller.context,
                controller.usbReceiver,
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            controller.receiverRegistered = true
        }
        // Any earlier watchdog is removed before a new one is posted, so only one tick chain runs,
        // first firing 2000 ms after start.
        controller.watchdogRunnable?.let { controller.handler.removeCallbacks(it) }
        controller.watchdogRunnable = null
        if (controller.pageActive) {
            val watchdog = Runnable { controller.onWatchdogTick() }
            controller.watchdogRunnable = watchdog
            controller.handler.postDelayed(watchdog, 2000L)
        }
        // Scanning after registration picks up devices attached while the page was stopped.
        controller.scanAttachedDevices()
        val deviceId = controller.pendingPermissionDeviceId
        val requestId = controller.pendingPermissionRequestId
        // A permission request left pending from before the stop is polled again; both its device
        // ID and request ID are needed.
        if (deviceId != null && requestId != null) {
            controller.resumingPermission = true
            controller.pollPermission(deviceId, requestId, 25, 1200L)
        }
    }

    override fun onStop() {
        // Page jobs are cancelled before the controller is marked inactive.
        resetState()
        val controller = connectionController
        controller.trace("page_stop state=${controller.connectionState}")
        controller.pageActive = false
        controller.watchdogRunnable?.let { controller.handler.removeCallbacks(it) }
        controller.watchdogRunnable = null
        val message = "controller=${controller.controllerId} stop: permissionPending=" +
            "${controller.pendingPermissionDeviceId != null}, connected=${controller.connection != null}"
        c1_2.c("IosUsbConnection", "tag", message, "msg").launch(Dispatchers.Default) {
            LogFileWriter.write("INFO", "IosUsbConnection", message)
        }
        // With a permission request pending the connection is kept so onStart can resume polling
        // it; otherwise every stop disconnects.
        if (controller.pendingPermissionDeviceId == null) {
            controller.disconnect()
        }
        super.onStop()
    }

    private fun setStatusText(value: String) {
        statusText.value = value
    }

    private fun setOperationInProgress(value: Boolean) {
        operationInProgress.value = value
    }

    private fun setErrorMessage(value: String?) {
        errorMessage.value = value
    }

    private fun setHasResult(value: Boolean) {
        hasResult.value = value
    }

    private fun setSelectedDeviceId(value: String?) {
        selectedDeviceId.value = value
    }

    private fun setLoading(value: Boolean) {
        loading.value = value
    }

    private fun setShowError(value: Boolean) {
        showError.value = value
    }

    /**
     * Unlike showError, this also clears progress, loading and any pending bind-code result,
     * ending an in-flight operation.
     */
    private fun showErrorResource(messageResId: Int) {
        setOperationInProgress(false)
        setLoading(false)
        bindCodeResult.value = null
        showError(getString(messageResId))
    }

    /**
     * Showing an error hides any result and status text, so only the message is visible.
     */
    private fun showError(message: String) {
        setHasResult(false)
        setStatusText("")
        setErrorMessage(message)
        setShowError(true)
    }

    /**
     * Wraps the remote disable-device-match check: cancellation is rethrown so cancelled jobs
     * stop, any other throwable is logged by class name only and mapped to UNAVAILABLE, and every
     * result is logged.
     */
    private suspend fun disableDeviceMatch(
        data: IosUsbBindCodeInfo,
        productType: String,
        udid: String
    ): IosUsbBindCodeDeviceMatchResult {
        val result = try {
            IosUsbSupervisionClient.checkDisableDeviceMatch(
                IosUsbSupervisionRequestContext(productType, udid, data.deviceUserId, data.mdmBaseUrl)
            )
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            val message = "disable device match failed, error=${throwable.javaClass.simpleName}"
            Log.e("IosUsbActivity", message)
            c1_2.c("IosUsbActivity", "tag", message, "msg").launch(Dispatchers.Default) {
                LogFileWriter.write("ERROR", "IosUsbActivity", message)
            }
            IosUsbBindCodeDeviceMatchResult.UNAVAILABLE
        }
        val message = "disable device match result=$result"
        c1_2.c("IosUsbActivity", "tag", message, "msg").launch(Dispatchers.Default) {
            LogFileWriter.write("INFO", "IosUsbActivity", message)
        }
        return result
    }

    /**
     * Fetches the remote device state and returns UNAVAILABLE early if the request throws anything
     * other than cancellation.
     */
    private suspend fun checkBindCodeDeviceState(
        data: IosUsbBindCodeInfo,
        productType: String,
        udid: String,
        productVersion: String
    ): IosUsbBindCodeDeviceMatchResult {
        val remoteState = try {
            IosUsbSupervisionClient.fetchRemoteDeviceState(
                IosUsbSupervisionRequestContext(productType, udid, data.deviceUserId, data.mdmBaseUrl)
            )
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            val message = "bind code device state failed, error=${throwable.javaClass.simpleName}"
            Log.e("IosUsbActivity", message)
            c1_2.c("IosUsbActivity", "tag", message, "msg").launch(Dispatchers.Default) {
                LogFileWriter.write("ERROR", "IosUsbActivity", message)
            }
            return IosUsbBindCodeDeviceMatchResult.UNAVAILABLE
        }

        // 受监管设备按 UDID 比对，否则按登记的机型比对（未登记机型视为匹配）
        val matched = if (remoteState != null && remoteState.control == "2" && remoteState.supervised == true) {
            // The remote UDID falls back to registeredDeviceId; if both are null an empty string
            // is compared. Example: control "2", supervised true, udid null and registeredDeviceId
            // "X" compares "X" with the connected UDID.
            val currentUdid = remoteState.udid ?: data.registeredDeviceId
            isSameDeviceValue(currentUdid ?: "", udid)
        } else {
            // A null remote state also lands here. A null or blank registered model counts as a
            // match; otherwise both models pass through normalizedIosModel before comparison with
            // productVersion.
            val registeredModel = data.registeredDeviceModel
            registeredModel == null ||
                registeredModel.isBlank() ||
                isSameDeviceValue(normalizedIosModel(registeredModel), normalizedIosModel(productVersion))
        }
        val result = if (matched) {
            IosUsbBindCodeDeviceMatchResult.MATCHED
        } else {
            IosUsbBindCodeDeviceMatchResult.NOT_MATCHED
        }
        val message = "bind code device state found=${remoteState != null}, control=${remoteState?.control}" +
            ", supervised=${remoteState?.supervised}, hasUdid=${remoteState?.udid != null}, result=$result"
        c1_2.c("IosUsbActivity", "tag", message, "msg").launch(Dispatchers.Default) {
            LogFileWriter.write("INFO", "IosUsbActivity", message)
        }
        return result
    }

    /**
     * 校验设备归属，请求失败时返回 UNAVAILABLE。
     * @param stage 当前检测阶段，写入日志
     */
    private suspend fun checkOwnership(
        data: IosUsbBindCodeInfo,
        productType: String,
        udid: String,
        stage: String
    ): IosUsbOwnershipCheckResult {
        // Same error mapping as the other remote checks, with stage added to the log lines so
        // failures can be traced to the step that ran them.
        val result = try {
            IosUsbSupervisionClient.checkOwnership(
                IosUsbSupervisionRequestContext(productType, udid, data.deviceUserId, data.mdmBaseUrl)
            )
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            val message = "ownership check failed stage=$stage, error=${throwable.javaClass.simpleName}"
            Log.e("IosUsbActivity", message)
            c1_2.c("IosUsbActivity", "tag", message, "msg").launch(Dispatchers.Default) {
                LogFileWriter.write("ERROR", "IosUsbActivity", message)
            }
            IosUsbOwnershipCheckResult.UNAVAILABLE
        }
        val message = "ownership check stage=$stage, result=$result"
        c1_2.c("IosUsbActivity", "tag", message, "msg").launch(Dispatchers.Default) {
            LogFileWriter.write("INFO", "IosUsbActivity", message)
        }
        return result
    }
}
