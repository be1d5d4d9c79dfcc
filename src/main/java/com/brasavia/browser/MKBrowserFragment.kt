/*
 * A web view fragment that gives page JavaScript access to native features through a JS bridge.
 * initView registers named handlers, and each one passes the page's data string and callback to a
 * private companion function that parses the data, does the work and usually answers through the
 * callback. The companion holds state shared by every instance: two preference-backed properties
 * and a static BrowserBridge set from outside. The login, user, bind and command handlers delegate
 * to that BrowserBridge. setBridge has to run before initView, or the push listener is never
 * registered and the delegating handlers answer null. The PushListener built in initView sends
 * host events back into the page with callHandler, and onDestroyView unregisters it.
 */
package com.brasavia.browser

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.webkit.WebSettings
import com.brasavia.browser.model.SaveDataModel
import com.brasavia.browser.model.ShareModel
import com.brasavia.browser.model.TakeOssVideoModel
import com.brasavia.browser.view.AlertReqPermissionView
import com.briteto.parent.common.model.ShareMessageModel
import com.briteto.parent.update.VersionUpdateHelper
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.drabelia.mkbase.launcher.ActivityLauncher
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.ActionGuard
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ImageUtils
import com.drabelia.mkbase.utils.PreferenceHelper
import com.drabelia.mkbase.utils.PreferenceUtil
import com.drabelia.mkbase.utils.ToastUtil
import com.drabelia.mkwebview.MKWebViewFragment
import com.drabelia.mkwebview.ScanActivity
import com.drabelia.mkwebview.model.MKWebConfig
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import java.util.Locale
import permissions.PermissionUtils
import requester.requestPermission
import sdk.SdkManager

class MKBrowserFragment @JvmOverloads constructor(res: Int = com.drabelia.mkwebview.R.layout.fragment_mkwebview) :
    MKWebViewFragment(res) {

    /**
     * Events the host delivers to the page; the fragment's implementation forwards each argument
     * unchanged to a matching JavaScript handler.
     */
    interface PushListener {
        fun onAliyunPushService(deviceId: String)
        fun onWechatLogin(string: String)
        fun onOaidChange(oadi: String)
    }

    /**
     * Host-side logic reached through the static bridge field; every String? it returns is handed
     * straight to the page callback, so null reaches the page as a null answer.
     */
    interface BrowserBridge {
        fun registerListener(listener: PushListener, url: String?)
        fun unregisterListener(listener: PushListener, url: String?)
        /**
         * Receives the fragment's activity as well as the page data; its result is forwarded only
         * when it is non-empty.
         */
        fun onLoginSuccess(id: String?, activity: Activity): String?
        fun getLoginInfo(): String?
        fun onUserInfoChange(id: String?): String?
        fun onBindChange(id: String?): String?
        fun onSelectedBindChange(id: String?): String?
        fun onCommand(id: String?): String?
        fun getUserInfo(): String?
        fun getBindInfo(): String?
        fun clearPermission()
    }

    companion object {
        /**
         * The delegate persists the flag under this key with default false, so a consent given
         * once still holds after the process restarts.
         */
        private val privacyAgreementPref = PreferenceUtil("ConfirmPrivacyAgreement", false)

        /**
         * Set to true by the ConfirmPrivacyAgreement handler and read in initView to decide
         * whether the silent update check runs.
         */
        var ConfirmPrivacyAgreement: Boolean by privacyAgreementPref

        private val oaidPref = PreferenceUtil("OAIDPreference", "")
        /**
         * Read by getDeviceInfo; nothing in this class writes it, so the page sees the empty
         * default until something else stores a value.
         */
        var OAIDPreference: String by oaidPref

        /**
         * A static field, so one bridge serves every fragment instance; while it is null,
         * delegating handlers answer null and initView skips listener registration.
         */
        private var bridge: BrowserBridge? = null

        fun setBridge(bridge: BrowserBridge?) {
            this.bridge = bridge
        }

        /**
         * The config travels as JSON under the "config" argument key, and the arguments Bundle is
         * kept when Android recreates the fragment.
         */
        fun createInstance(config: MKWebConfig): MKBrowserFragment {
            val args = Bundle()
            args.putString("config", GsonUtil.toJson(config))
            val fragment = MKBrowserFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Does nothing, and never calls back, unless ActionGuard allows "camera". The rationale
         * view is shown only when the permission is missing, but both outcomes dismiss it. The
         * scan text comes from the "SCAN_RESULT" extra, so a null result intent gives the page
         * null.
         */
        private fun openScanner(from: MKBrowserFragment, data: String?, function: CallBackFunction?) {
            if (ActionGuard.isAllowed("camera")) {
                if (!PermissionUtils.isGranted(from._mActivity, Manifest.permission.CAMERA)) {
                    AlertReqPermissionView.show(from._mActivity)
                }
                from._mActivity.requestPermission(false, {
                    AlertReqPermissionView.dismiss()
                    ActivityLauncher.init(from._mActivity)
                        .launch(ScanActivity::class.java) { resultCode, it ->
                            function?.onCallBack(it?.getStringExtra("SCAN_RESULT"))
                        }
                }, {
                    AlertReqPermissionView.dismiss()
                    ToastUtil.show("在设置中授予相机权限后，才能使用扫码功能")
                }, Manifest.permission.CAMERA)
            }
        }

        /**
         * Never invokes the callback; the page learns nothing, and an empty or unparsable map only
         * raises a toast.
         */
        private fun downloadFile(from: MKBrowserFragment, data: String?, function: CallBackFunction?) {
            val dic = GsonUtil.toMap(data)
            if (dic.isNotEmpty()) from.savePic(dic["url"] as String?) else ToastUtil.show("保存图片数据异常")
        }

        /**
         * Parse and cast errors are caught here and reported through the callback with the
         * exception message. Errors raised after saveImage asks for permission are handled inside
         * saveImage.
         */
        private fun handleSaveImage(from: MKBrowserFragment, data: String?, function: CallBackFunction?) {
            try {
                val dic = GsonUtil.toMap(data)
                if (dic.isNotEmpty()) from.saveImage(dic["imageData"] as String?, function) else function?.onCallBack("图片数据错误。")
            } catch (e: Throwable) {
                e.printStackTrace()
                function?.onCallBack("数据处理失败:${e.localizedMessage}")
            }
        }

        /**
         * Opens a new browser activity and copies only url, showNav and portrait from the parsed
         * config. The callback is used only when something throws.
         */
        private fun pushFromJson(from: MKBrowserFragment, data: String?, function: CallBackFunction?) {
            try {
                val pushconfig = GsonUtil.fromJson(data, MKWebConfig::class.java)
                if (pushconfig != null) {
                    MKBrowserYIQIActivity.openBrowser(from._mActivity, "") {
                        it.url = pushconfig.url
                        it.showNav = pushconfig.showNav
                        it.portrait = pushconfig.portrait
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                function?.onCallBack("数据处理失败:${e.localizedMessage}")
            }
        }

        /**
         * A payload that parses to null raises a toast and returns without calling back.
         */
        private fun handleTakeOssVideo(from: MKBrowserFragment, data: String?, function: CallBackFunction?) {
            val value = GsonUtil.fromJson(data, TakeOssVideoModel::class.java)
            if (value == null) {
                ToastUtil.show("数据异常")
                return
            }
            com.just.agentweb.g0_2.c("MKBrowserFragment", "takeossvideo = $data")
            from.processOssVideo(value, function)
        }

        /**
         * A null or unparsable payload does nothing and sends no callback. The share is a
         * plain-text ACTION_SEND whose text is value.value and whose chooser title is value.title.
         */
        private fun shareLinks(from: MKBrowserFragment, data: String?, function: CallBackFunction?) {
            val value = data?.let { GsonUtil.fromJson(data, ShareModel::class.java) }
            if (value != null) {
                try {
                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    // 要分享的文本。
                    shareIntent.putExtra(Intent.EXTRA_TEXT, value.value)
                    shareIntent.type = "text/plain"
                    val deviceFactory = Build.BRAND
                    // Lowercasing with Locale.ROOT makes the brand test case-insensitive whatever
                    // the device locale, so every capitalisation of the brand takes the
                    // vendor-chooser branch.
                    if (deviceFactory.lowercase(Locale.ROOT) == "huawei") {
                        try {
                            // A vendor chooser action is tried first; if starting it throws, the
                            // standard chooser is used instead.
                            val huaweiIntent = Intent("com.huawei.intent.action.hwCHOOSER")
                            huaweiIntent.putExtra(Intent.EXTRA_INTENT, shareIntent)
                            huaweiIntent.putExtra(Intent.EXTRA_TITLE, value.title)
                            from.startActivity(huaweiIntent)
                        } catch (e: Throwable) {
                            from.startActivity(Intent.createChooser(shareIntent, value.title))
                        }
                    } else {
                        val intent = Intent.createChooser(shareIntent, value.title)
                        from.startActivity(intent)
                    }
                } catch (e: Throwable) {
                    // Reached when any start attempt throws, including the fallback chooser. The
                    // shared text is copied to the clipboard so the user can paste it by hand.
                    val clipboardManager =
                        from._mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboardManager.setText(value.value)
                    ToastUtil.show("打开失败,请已复制下载地址，请到浏览器粘贴打开")
                }
            }
        }

        /**
         * type 1 sends a webpage with the app icon as its thumbnail, type 2 a mini program with
         * share_bg as its thumbnail, and type 3 an image decoded from base64. Any other type
         * answers "type 错误". Every exception in every branch is caught at the end and reported
         * through the callback.
         */
        private fun shareMessage(from: MKBrowserFragment, data: String?, function: CallBackFunction?) {
            try {
                val value = data?.let { GsonUtil.fromJson(data, ShareMessageModel::class.java) }
                if (value == null) {
                    function?.onCallBack("数据解析错误。")
                    return
                }
                if (value.type == 1) {
                    val webpage = WXWebpageObject()
                    webpage.webpageUrl = value.mediaObject.webpageUrl
                    val msg = WXMediaMessage(webpage)
                    msg.title = value.title
                    msg.description = value.description
                    val icon = BitmapFactory.decodeResource(
                        from.resources,
                        R.drawable.icon_app
                    )
                    msg.thumbData = ImageUtils.bitmapToBytes(icon)
                    val req = SendMessageToWX.Req()
                    // The current time in milliseconds serves as the request's transaction string,
                    // as the SDK requires one per request.
                    req.transaction = System.currentTimeMillis().toString()
                    req.message = msg
                    req.scene = value.scene
                    val api = SdkManager.getWxApi()
                    // A null API object and a false result from sendReq both get the same
                    // install-check reply. The success reply only means the request was handed to
                    // the SDK.
                    if (api?.sendReq(req) != true) {
                        function?.onCallBack("请检查微信是否安装。")
                    } else {
                        function?.onCallBack("分享成功。")
                    }
                } else if (value.type == 2) {
                    val miniprogramObj = WXMiniProgramObject()
                    miniprogramObj.webpageUrl = value.mediaObject.webpageUrl // 兼容低版本的网页链接
                    miniprogramObj.miniprogramType = value.mediaObject.miniprogramType// 正式版:0，测试版:1，体验版:2
                    miniprogramObj.userName = value.mediaObject.userName// 小程序原始id
                    miniprogramObj.path = value.mediaObject.path //小程序页面路径
                    val msg = WXMediaMessage(miniprogramObj)
                    msg.title = value.title // 小程序消息title
                    msg.description = value.description // 小程序消息desc
                    msg.thumbData = ImageUtils.bitmapToBytes(ImageUtils.getBitmap(from._mActivity, R.drawable.share_bg))
                    val req = SendMessageToWX.Req()
                    req.transaction = System.currentTimeMillis().toString()
                    req.message = msg
                    req.scene = value.scene
                    val api = SdkManager.getWxApi()
                    if (api?.sendReq(req) != true) {
                        function?.onCallBack("请检查微信是否安装。")
                    } else {
                        function?.onCallBack("分享成功。")
                    }
                } else if (value.type == 3) {
                    // 分享图片
                    val imageData = value.mediaObject.imageData
                    if (imageData.isNullOrEmpty()) {
                        function?.onCallBack("图片为空。")
                        return
                    }
                    // Expects a data URL. For "data:image/png;base64,iVBO" the split gives
                    // ["data:image/png;base64", "iVBO"] and element 1 is decoded. A string with no
                    // comma throws IndexOutOfBounds, and the outer catch reports that as "数据处理失败".
                    val bytes = Base64.decode(imageData.split(",")[1], Base64.DEFAULT)
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    // decodeByteArray returns null for bytes that are not a supported image, and
                    // that case is reported before building the message.
                    if (bitmap == null) {
                        function?.onCallBack("图片Bitmap为空。")
                        return
                    }
                    //初始化并设置参数
                    val imageObject = WXImageObject(bitmap)
                    val message = WXMediaMessage()
                    message.mediaObject = imageObject
                    //构造一个Req
                    val req = SendMessageToWX.Req()
                    req.transaction = System.currentTimeMillis().toString()//transaction字段用于唯一标识一个请求
                    req.message = message
                    req.scene = value.scene
                    val api = SdkManager.getWxApi()
                    if (api?.sendReq(req) != true) {
                        function?.onCallBack("请检查微信是否安装。")
                    } else {
                        function?.onCallBack("分享成功。")
                    }
                } else {
                    function?.onCallBack("type 错误")
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                function?.onCallBack("数据处理失败:${e.localizedMessage}")
            }
        }

        /**
         * Passes true, where initView passes false. data and function are ignored, so the page
         * gets no answer.
         */
        private fun checkUpdate(from: MKBrowserFragment, data: String?, function: CallBackFunction?) {
            from.versionUpdateHelper.checkUpdate(from._mActivity, true)
        }

        /**
         * Answers with a JSON object holding four keys. OAID is the stored preference value, which
         * is empty until something writes it.
         */
        private fun getDeviceInfo(data: String?, function: CallBackFunction?) {
            val map = hashMapOf<String, String>()
            map["BRAND"] = Build.BRAND
            map["MODEL"] = Build.MODEL
            map["Android"] = Build.VERSION.RELEASE
            map["OAID"] = OAIDPreference
            function?.onCallBack(GsonUtil.toJson(map))
        }

        /**
         * The callback says only whether the auth request was dispatched, as the string "true" or
         * "false". The login result itself has to come back later by another route.
         */
        private fun wechatLogin(data: String?, function: CallBackFunction?) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "sample2023yqjc"
            val sent = SdkManager.getWxApi()?.sendReq(req) == true
            function?.onCallBack(if (sent) "true" else "false")
        }

        private fun startChild(from: MKBrowserFragment, data: String?, function: CallBackFunction?) {
            SdkManager.startChild(from._mActivity)
            function?.onCallBack("true")
        }

        /**
         * Persists consent before initialising the SDK. From the next initView on, the silent
         * update check runs. The empty-string callback only acknowledges the call.
         */
        private fun confirmPrivacyAgreement(data: String?, function: CallBackFunction?) {
            ConfirmPrivacyAgreement = true
            SdkManager.init()
            function?.onCallBack("")
        }

        /**
         * Answers with JSON shaped like {"deviceId": …}, using whatever SdkManager returns.
         */
        private fun getAliyunPushService(data: String?, function: CallBackFunction?) {
            val map = mutableMapOf("deviceId" to SdkManager.getDeviceId())
            function?.onCallBack(GsonUtil.toJson(map))
        }

        /**
         * Answers "1" when the notification permission is granted and "0" when it is denied.
         */
        private fun checkNotificationPermission(from: MKBrowserFragment, data: String?, function: CallBackFunction?) {
            from._mActivity.requestPermission(true, {
                function?.onCallBack("1")
            }, {
                function?.onCallBack("0")
            }, "android.permission.POST_NOTIFICATIONS")
        }

        /**
         * Unlike the other delegates, this one sends no callback when the bridge is null or its
         * result is empty, so the page may never hear back.
         */
        private fun onLoginSuccess(from: MKBrowserFragment, data: String?, function: CallBackFunction?) {
            bridge?.onLoginSuccess(data, from._mActivity).takeIf { !it.isNullOrEmpty() }?.let {
                function?.onCallBack(it)
            }
        }

        private fun onGetLoginInfo(data: String?, function: CallBackFunction?) {
            // This and the delegating handlers below forward the bridge result unchanged, and
            // forward null when no bridge is set.
            function?.onCallBack(bridge?.getLoginInfo())
        }

        private fun onGetUserInfo(data: String?, function: CallBackFunction?) {
            function?.onCallBack(bridge?.getUserInfo())
        }

        private fun onGetBindInfo(data: String?, function: CallBackFunction?) {
            function?.onCallBack(bridge?.getBindInfo())
        }

        private fun onUserInfoChange(data: String?, function: CallBackFunction?) {
            function?.onCallBack(bridge?.onUserInfoChange(data))
        }

        private fun onBindChange(data: String?, function: CallBackFunction?) {
            function?.onCallBack(bridge?.onBindChange(data))
        }

        private fun onSelectedBindChange(data: String?, function: CallBackFunction?) {
            function?.onCallBack(bridge?.onSelectedBindChange(data))
        }

        private fun onCommand(data: String?, function: CallBackFunction?) {
            function?.onCallBack(bridge?.onCommand(data))
        }

        private fun onPermissionSetting(data: String?, function: CallBackFunction?) {
            // Acknowledges with an empty string after asking the bridge to clear permissions; with
            // no bridge it still acknowledges.
            bridge?.clearPermission()
            function?.onCallBack("")
        }

        /**
         * Stores value.value under value.key and never calls back; getLocalFile reads it back when
         * the page passes that key as its data.
         */
        private fun setLocalFile(data: String?, function: CallBackFunction?) {
            val value = data?.let { GsonUtil.fromJson(data, SaveDataModel::class.java) }
            if (value != null) {
                PreferenceHelper.put(value.key, value.value)
            }
        }

        /**
         * The raw data string is the key, with "" as the default. A null key or callback means no
         * answer at all.
         */
        private fun getLocalFile(data: String?, function: CallBackFunction?) {
            if (data != null && function != null) {
                function.onCallBack(PreferenceHelper.get(data, ""))
            }
        }
    }

    /**
     * One helper per fragment, shared by the silent check in initView and the page-triggered
     * checkUpdate.
     */
    private val versionUpdateHelper = VersionUpdateHelper()

    /**
     * Holds the same object registered in initView so that exactly that instance is passed to
     * unregisterListener.
     */
    private var pushListener : PushListener? = null

    /**
     * Caching is turned off on whatever settings the base class returns; the safe call skips this
     * when the base returns null.
     */
    override fun initWebSettings(webSettings: WebSettings): WebSettings? {
        return super.initWebSettings(webSettings).apply {
            this?.cacheMode = WebSettings.LOAD_NO_CACHE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters only when initView created a listener and a bridge is set. It passes the web
        // view's current URL, which can differ from the URL used at registration if the page
        // navigated.
        pushListener?.let { _ ->
            bridge?.let {
                it.unregisterListener(pushListener!!, getWebView().url)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.info("MKBrowserFragment", "onResume url = ${getWebView().url}")
    }

    override fun initView() {
        super.initView()
        // The background update check waits until privacy consent has been stored.
        if (ConfirmPrivacyAgreement) {
            versionUpdateHelper.checkUpdate(_mActivity, false)
        }
        // Handler names are the contract with page scripts and must match, spelling included, what
        // the pages call.
        getBridgeWebView().registerHandler("scan") { data, function ->
            openScanner(this, data, function)
        }

        getBridgeWebView().registerHandler("downLoadFile") { data, function ->
            downloadFile(this, data, function)
        }

        getBridgeWebView().registerHandler("saveImage") { data, function ->
            handleSaveImage(this, data, function)
        }
        getBridgeWebView().registerHandler("pushFromJson") { data, function ->
            pushFromJson(this, data, function)
        }
        getBridgeWebView().registerHandler("takeossvideo") { data, function ->
            handleTakeOssVideo(this, data, function)
        }
        getBridgeWebView().registerHandler("setLocalFile") { data, function ->
            setLocalFile(data, function)
        }
        getBridgeWebView().registerHandler("getLocalFile") { data, function ->
            getLocalFile(data, function)
        }
        getBridgeWebView().registerHandler("sharedLinks") { data, function ->
            shareLinks(this, data, function)
        }
        getBridgeWebView().registerHandler("AppShareMessage") { data, function ->
            shareMessage(this, data, function)
        }
        getBridgeWebView().registerHandler("checkUpdate") { data, function ->
            checkUpdate(this, data, function)
        }
        getBridgeWebView().registerHandler("getDeviceInfo") { data, function ->
            getDeviceInfo(data, function)
        }
        getBridgeWebView().registerHandler("wechatLoginIn") { data, function ->
            wechatLogin(data, function)
        }
        getBridgeWebView().registerHandler("startChild") { data, function ->
            startChild(this, data, function)
        }
        getBridgeWebView().registerHandler("ConfirmPrivacyAgreement") { data, function ->
            confirmPrivacyAgreement(data, function)
        }
        getBridgeWebView().registerHandler("getAliyunPushService") { data, function ->
            getAliyunPushService(data, function)
        }
        getBridgeWebView().registerHandler("checkNotificetionPermission") { data, function ->
            checkNotificationPermission(this, data, function)
        }

        getBridgeWebView().registerHandler("onLoginSuccess") { data, function ->
            onLoginSuccess(this, data, function)
        }
        getBridgeWebView().registerHandler("onGetLoginInfo") { data, function ->
            onGetLoginInfo(data, function)
        }
        getBridgeWebView().registerHandler("onGetUserInfo") { data, function ->
            onGetUserInfo(data, function)
        }
        getBridgeWebView().registerHandler("onGetBindInfo") { data, function ->
            onGetBindInfo(data, function)
        }
        getBridgeWebView().registerHandler("onUserInfoChange") { data, function ->
            onUserInfoChange(data, function)
        }
        getBridgeWebView().registerHandler("onBindChange") { data, function ->
            onBindChange(data, function)
        }
        getBridgeWebView().registerHandler("onSelectedBindChange") { data, function ->
            onSelectedBindChange(data, function)
        }
        getBridgeWebView().registerHandler("onCommand") { data, function ->
            onCommand(data, function)
        }
        getBridgeWebView().registerHandler("onPermissionSetting") { data, function ->
            onPermissionSetting(data, function)
        }

        // Each callback wraps callHandler in try/catch, so an exception there is printed rather
        // than thrown back into the host code that delivered the event.
        pushListener = object : PushListener {
            override fun onAliyunPushService(deviceId: String) {
                try {
                    val map = mutableMapOf("deviceId" to deviceId)
                    getBridgeWebView().callHandler("aliyunPushService", GsonUtil.toJson(map)) {
                        //没有回调
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            override fun onWechatLogin(string: String) {
                try {
                    getBridgeWebView().callHandler("listenWechatLogin", string) {
                        //没有回调
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            override fun onOaidChange(oadi: String) {
                try {
                    getBridgeWebView().callHandler("listenOAIDChange", oadi) {
                        //没有回调
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
        // Registration comes last, after every handler and the listener exist, and is skipped
        // entirely while no bridge is set.
        bridge?.registerListener(pushListener!!, getWebView().url)
    }

    //保存图片
    fun savePic(imgUrl: String?) {
        // On grant, downloads the image from the URL and saves it; a null URL is skipped and a
        // denial does nothing.
        _mActivity.requestPermission(true, {
            com.just.agentweb.g0_2.c("MKBrowserFragment", "保存图片 $imgUrl")
            imgUrl?.let { ImageUtils.saveImageFromUrl(_mActivity, it, true) }
        }, {

        }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    fun processOssVideo(value: TakeOssVideoModel, function: CallBackFunction?) {
        value.source
        ToastUtil.show("数据异常")
    }

    fun saveImage(imgBase64: String?, callback: CallBackFunction?) {
        // An empty payload is rejected before any permission prompt appears.
        if (imgBase64.isNullOrEmpty()) {
            callback?.onCallBack("图片为空。")
            return
        }
        _mActivity.requestPermission(true, {
            com.just.agentweb.g0_2.c("MKBrowserFragment", "保存图片 imgBase64")
            try {
                // Uses the same data-URL split as the image share. A missing comma or bad base64
                // throws, and this block catches it and reports "保存失败" with the message.
                val bytes = Base64.decode(imgBase64.split(",")[1], Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                if (bitmap != null) {
                    ImageUtils.saveBitmap(bitmap, "")
                    callback?.onCallBack("图片保存到相册成功。")
                } else {
                    callback?.onCallBack("图片Bitmap为空。")
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                callback?.onCallBack("保存失败:${e.localizedMessage}")
            }
        }, {
            // Denial is reported to the page so it can ask the user to enable storage access.
            callback?.onCallBack("请先打开应用存储权限。")
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
