/*
 * Builds and runs the web page screen. initViews reads the config; initView creates the WebView,
 * its clients and the page handlers, then loads config.url and tells the bridge through
 * notifyEvent. Calls from JavaScript go by handler name to NativeBridge, and the host pushes
 * events back through pageSink, which forwards each to the page's handler of the same name. Back,
 * close and the more menu end in closePage or in WebView history. onDestroyView tells the bridge
 * through deliverEvent before destroying the WebView.
 */
package com.drabelia.mkwebview

import android.Manifest.permission
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.launcher.ActivityLauncher
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.PermissionTipView
import com.drabelia.mkwebview.CallbackHolder.NativeBridge
import com.drabelia.mkwebview.model.MKWebConfig
import com.drabelia.mkwebview.model.OrientationViewModel
import com.drabelia.mkwebview.moreview.MorePopupView
import com.drabelia.mkwebview.utils.WebCacheUtil
import com.drabelia.mkwebview.utils.WebLoadingProgressController
import com.drabelia.mkwebview.utils.WebUrlOverrideHandler
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.just.agentweb.AgentWeb
import kotlinx.coroutines.launch
import requester.requestPermission
import java.io.File
import kotlin.math.abs

/**
 * A web page on the system WebView with the JS bridge: title bar, more menu, file chooser, external links
 * through WebUrlOverrideHandler and a loading bar. The config comes from newInstance or, as JSON, from the
 * "config" argument; the bridge under any of the names its subclasses pass it.
 */
open class MKWebViewFragment @JvmOverloads constructor(
    layoutId: Int = R.layout.fragment_mkwebview,
    webConfig: NativeBridge? = null,
    webMgr: NativeBridge? = null,
    appId: NativeBridge? = null
) : BaseFragment(layoutId), MorePopupView.OnItemClickMoreListener {

    companion object {
        private const val TAG = "MKWebViewFragment"

        fun newInstance(
            config: MKWebConfig?,
            nativeBridge: NativeBridge?
        ): MKWebViewFragment {
            val fragment = MKWebViewFragment()
            fragment.nativeBridge = nativeBridge
            // A null config leaves the default MKWebConfig in place. The config also goes into the
            // arguments, so a fragment recreated by the system reads it back.
            config?.let {
                fragment.config = it
                fragment.arguments = Bundle().apply { putString("config", GsonUtil.toJson(it)) }
            }
            return fragment
        }
    }

    /**
     * Shared with the hosting activity, which reads supportRotation when it is recreated.
     */
    private val orientationModel by activityViewModels<OrientationViewModel>()

    var config = MKWebConfig()
        private set
    /**
     * Starts as the first non-null of the three constructor bridges; newInstance and
     * MKWebViewActivity overwrite it afterwards.
     */
    var nativeBridge: NativeBridge? = webConfig ?: webMgr ?: appId

    /**
     * Set only in initView; pageSink and onDestroyView check isInitialized before touching it.
     */
    private lateinit var pageView: FixedBridgeWebView
    private lateinit var agentWeb: AgentWeb
    var titleView: TextView? = null
        private set
    private var progressController: WebLoadingProgressController? = null

    fun getBridgeWebView(): FixedBridgeWebView = pageView

    fun getWebView(): WebView = pageView

    fun getAgentWeb(): AgentWeb = agentWeb

    /**
     * Keeps vertical drags inside the WebView while letting the parent take horizontal ones. A
     * gesture is judged by its total offset from the down point, and a vertical verdict holds
     * until the finger lifts. A move of dx 5, dy 20 locks it. A move of dx 30, dy 10 lets the
     * parent intercept, and the gesture is judged again on the next move.
     */
    class SwipeTouchListener : View.OnTouchListener {
        private var startX = 0f
        private var startY = 0f
        private var directionLocked = false
        private var touchActive = false

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            event ?: return false
            when (event.actionMasked) {
                // Each gesture starts by claiming the events from the parent and clearing the
                // previous gesture's verdict.
                MotionEvent.ACTION_DOWN -> {
                    startX = event.x
                    startY = event.y
                    directionLocked = false
                    touchActive = true
                    (v?.parent)?.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!directionLocked && touchActive) {
                        val deltaX = abs(event.x - startX)
                        val deltaY = abs(event.y - startY)
                        if (deltaY > deltaX) {
                            directionLocked = true
                        } else {
                            directionLocked = false
                            (v?.parent)?.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                    if (directionLocked) {
                        (v?.parent)?.requestDisallowInterceptTouchEvent(true)
                    }
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    directionLocked = false
                    touchActive = false
                    (v?.parent)?.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returning false leaves every event to the WebView's own handling; this listener only
            // steers the parent.
            return false
        }
    }

    fun showLoadingFromHost() {
        nativeBridge?.showLoading(_mActivity, "")
    }

    /**
     * onShowFileChooser returned true, so the WebView waits for a value; an empty array ends the
     * request with no file.
     */
    private fun resetFileChooser(filePathCallback: ValueCallback<Array<Uri>>) {
        filePathCallback.onReceiveValue(arrayOf())
        PermissionTipView.dismissAll()
    }

    /**
     * Runs inside the lifecycle coroutine of menu item 2, so the steps after it there wait until
     * it returns.
     */
    private suspend fun onItemClickMore() {
        WebCacheUtil.clearWebViewCache()
        com.just.agentweb.d.a(AppContext.getContext())
    }

    override fun initViews() {
        w()
    }

    /** Reads the config that the subclasses put into the arguments, then builds the page. */
    open fun w() {
        // The arguments win over the field newInstance set. After the system recreates the
        // fragment, that field is back to the default and only the arguments still hold the
        // config.
        arguments?.getString("config")?.let { json ->
            GsonUtil.fromJson(json, MKWebConfig::class.java)?.let { config = it }
        }
        initView()
    }

    override fun initView() {
        // Without a view nothing is built, and pageView stays uninitialized.
        val root = view ?: return
        val clNav = root.findViewById<ViewGroup>(R.id.common_title)
        clNav?.visibility = if (config.showNav) View.VISIBLE else View.GONE
        titleView = root.findViewById(R.id.tv_common_title)
        titleView?.text = config.title
        root.findViewById<View>(R.id.iv_back)?.setOnClickListener { onBackPressedSupport() }
        root.findViewById<View>(R.id.iv_close)?.setOnClickListener { closePage() }
        root.findViewById<View>(R.id.tv_right_title)?.apply {
            visibility = if (config.showWebViewTool) View.VISIBLE else View.GONE
            setOnClickListener { showMoreMenu() }
        }

        val flContent = root.findViewById<FrameLayout>(R.id.fl_content)
        // The WebView is made in code rather than from the layout and fills fl_content. The
        // progress bar, added after it, is drawn on top along the upper edge, 8 pixels high.
        pageView = FixedBridgeWebView(requireContext())
        agentWeb = AgentWeb(pageView)
        flContent.addView(pageView, FrameLayout.LayoutParams(-1, -1))
        val progressBar = ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal).apply {
            max = 10000
            visibility = View.GONE
        }
        flContent.addView(progressBar, FrameLayout.LayoutParams(-1, 8))
        // The controller gets the bar through a lambda and is driven from the page-start, progress
        // and page-finish callbacks below.
        progressController = WebLoadingProgressController { progressBar }

        initWebSettings(pageView.settings)
        pageView.overScrollMode = View.OVER_SCROLL_NEVER
        pageView.setOnTouchListener(SwipeTouchListener())
        // Without long-click support the event is eaten before the page sees it.
        pageView.setOnLongClickListener { !config.supportLongClick }
        // A download opens the URL in whatever app handles ACTION_VIEW; when none does, the
        // exception becomes a toast.
        pageView.setDownloadListener { url, _, _, _, _ ->
            if (config.supportDownload) {
                try {
                    _mActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    ToastUtils.show("不支持下载")
                }
            } else {
                ToastUtils.show("禁止下载")
            }
        }
        // Every navigation the page makes goes through this handler; a true result keeps the
        // WebView from loading the URL itself.
        val urlHandler = WebUrlOverrideHandler(requireContext(), config, TAG)
        pageView.webViewClient = object : BridgeWebViewClient(pageView) {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressController?.start()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressController?.finish()
                // Refreshed after each load because canGoBack changes as the history grows.
                updateCloseButtonVisibility()
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
                urlHandler.handle(url)
        }
        pageView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                progressController?.update(newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // With showWebTitle off, the title taken from the config stays; a null page title
                // falls back to config.title.
                if (config.showWebTitle) {
                    titleView?.text = title ?: config.title
                }
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // A null acceptTypes becomes an empty array, which acceptsType treats as accepting
                // everything.
                openFileChooser(fileChooserParams.acceptTypes ?: arrayOf(), filePathCallback)
                return true
            }
        }
        // Handlers are in place before the first load, so the page can call them as soon as its
        // script runs.
        registerPageHandlers()
        pageView.loadUrl(config.url)
        // Hands the bridge pageSink, through which it can push events into this page.
        nativeBridge?.notifyEvent(pageSink, config.url)
    }

    /**
     * Open for subclasses; initView calls it before any URL loads.
     */
    open fun initWebSettings(webSettings: WebSettings): WebSettings? {
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.allowFileAccess = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        val info = runCatching {
            requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
        }.getOrNull()
        // The suffix carries config.productId and the app's version. With productId 3, versionName
        // 2.1 and version code 21, it ends in DrabeLiaAPP(android,1,3,2.1,21). If the package
        // lookup failed, both version fields read null.
        var agent = "${webSettings.userAgentString} AndroidVersion(1)datedu  MKAPPJSVersion(1) " +
            " DrabeLiaAPP(android,1,${config.productId},${info?.versionName},${info?.longVersionCode}) "
        if (config.add17external) agent += " 17 "
        webSettings.userAgentString = agent
        return webSettings
    }

    /** The page's own handlers, then every NativeBridge call under its name, each answered through its callback. */
    private fun registerPageHandlers() {
        pageView.registerHandler("back") { _, _ -> closePage() }
        pageView.registerHandler("datedulogi") { data, _ -> data?.length }
        // Unknown values are ignored. Only supportRotation reaches the view model that survives
        // recreation. portrait and landscape change this fragment's config and clear that flag, so
        // after recreation the activity uses the orientation from its launch config.
        pageView.registerHandler("orientation") { data, _ ->
            when (data) {
                "supportRotation" -> {
                    orientationModel.supportRotation = true
                    _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                }
                "portrait" -> {
                    config.portrait = true
                    orientationModel.supportRotation = false
                    _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                "landscape" -> {
                    config.landscape = true
                    orientationModel.supportRotation = false
                    _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
        }
        // Handlers whose bridge method returns a value or nothing. Each result is sent back as the
        // answer, and void calls answer with an empty string. isOnline answers "true" or "false",
        // and setTitle also shows its text in the title bar.
        val values: Map<String, (NativeBridge, Activity, String) -> String?> = mapOf(
            "log" to { b, _, p -> b.log(p); "" },
            "buildUrl" to { b, _, p -> b.buildUrl(p) },
            "parseUrl" to { b, _, p -> b.parseUrl(p) },
            "getAppVersion" to { b, _, _ -> b.getAppVersion() },
            "getDeviceInfo" to { b, _, _ -> b.getDeviceInfo() },
            "clearCache" to { b, _, _ -> b.clearCache(); "" },
            "getLocalPath" to { b, a, p -> b.getLocalPath(p, a) },
            "loadResource" to { b, a, p -> b.loadResource(p, a) },
            "downloadFile" to { b, a, p -> b.downloadFile(a, p); "" },
            "setTitle" to { b, _, p -> b.setTitle(p); titleView?.text = p; "" },
            "showLoading" to { b, a, p -> b.showLoading(a, p); "" },
            "shareContent" to { b, a, p -> b.shareContent(a, p); "" },
            "openFilePicker" to { b, a, p -> b.openFilePicker(a, p); "" },
            "encodeParams" to { b, _, p -> b.encodeParams(p) },
            "getStoredValue" to { b, _, p -> b.getStoredValue(p) },
            "getCurrentUrl" to { b, a, _ -> b.getCurrentUrl(a) },
            "showToast" to { b, a, p -> b.showToast(a, p); "" },
            "showDialog" to { b, a, p -> b.showDialog(a, p); "" },
            "openPage" to { b, a, p -> b.openPage(a, p); "" },
            "getCookie" to { b, _, p -> b.getCookie(p) },
            "removeCookie" to { b, _, p -> b.removeCookie(p); "" },
            "isOnline" to { b, _, _ -> b.isOnline().toString() },
            "readSetting" to { b, _, p -> b.readSetting(p) },
            "startScan" to { b, a, p -> b.startScan(a, p); "" },
            "getUserAgent" to { b, _, _ -> b.getUserAgent() }
        )
        for ((name, call) in values) {
            // With no bridge set, these handlers send no answer; a missing payload arrives as an
            // empty string.
            pageView.registerHandler(name) { data, function ->
                val bridge = nativeBridge ?: return@registerHandler
                function?.onCallBack(call(bridge, _mActivity, data ?: ""))
            }
        }
        // Handlers whose bridge method receives the page's callback and answers through it on its
        // own.
        val answered: Map<String, (NativeBridge, Activity, String, com.github.lzyzsd.jsbridge.d) -> Unit> = mapOf(
            "requestPermission" to { b, a, p, f -> b.requestPermission(a, p, f) },
            "openCamera" to { b, a, p, f -> b.openCamera(a as androidx.appcompat.app.AppCompatActivity, p, f) },
            "openLink" to { b, a, p, f -> b.openLink(a, p, f) },
            "registerListener" to { b, _, p, f -> b.registerListener(p, f) },
            "subscribeEvent" to { b, _, p, f -> b.subscribeEvent(p, f) },
            "sendMessage" to { b, _, p, f -> b.sendMessage(p, f) },
            "callNative" to { b, _, p, f -> b.callNative(p, f) },
            "evaluateScript" to { b, _, p, f -> b.evaluateScript(p, f) },
            "callJsFunction" to { b, a, p, f -> b.callJsFunction(a, p, f) },
            "invokeWithCallback" to { b, a, p, f -> b.invokeWithCallback(a, p, f) },
            "pickImage" to { b, a, p, f -> b.pickImage(a, p, f) }
        )
        for ((name, call) in answered) {
            pageView.registerHandler(name) { data, function ->
                val bridge = nativeBridge ?: return@registerHandler
                // When the page sent no callback, an empty one is passed, since these bridge
                // parameters are non-null.
                call(bridge, _mActivity, data ?: "", function ?: com.github.lzyzsd.jsbridge.d { })
            }
        }
    }

    /** What the host pushes to this page: each event goes to the page's handler of the same name. */
    private val pageSink = object : CallbackHolder.EventSink {
        private fun toPage(name: String, param: String?) {
            // The host can call in before initView has built the page, or after it returned early;
            // such events are dropped. No answer is expected from the page.
            if (this@MKWebViewFragment::pageView.isInitialized) pageView.callHandler(name, param, null)
        }
        override fun onLoad(param: String) = toPage("onLoad", param)
        override fun onError(param: String) = toPage("onError", param)
        // Closing is done natively through closePage and never reaches the page.
        override fun onClose() = closePage()
        override fun onMessage(param: String) = toPage("onMessage", param)
        override fun onPause(param: String) = toPage("onPause", param)
        override fun onResume(param: String) = toPage("onResume", param)
        override fun onUrlChanged(param: String) = toPage("onUrlChanged", param)
        override fun onTitleChanged(param: String) = toPage("onTitleChanged", param)
        override fun onProgress(param: String) = toPage("onProgress", param)
        override fun onScroll(param: String) = toPage("onScroll", param)
        override fun onReceive(param: String) = toPage("onReceive", param)
    }

    fun updateCloseButtonVisibility() {
        // The close button shows only when back would step through history instead of closing, so
        // with backAlwaysClose set it stays hidden.
        view?.findViewById<View>(R.id.iv_close)?.visibility =
            if (!config.backAlwaysClose && pageView.canGoBack()) View.VISIBLE else View.GONE
    }

    private fun closePage() {
        val host = activity
        // A fragment on the back stack is popped first. Otherwise the activity closes, through
        // finishBrowser when it is an MKWebViewActivity so that subclasses can change how.
        if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
        } else if (host is MKWebViewActivity) {
            host.finishBrowser()
        } else {
            host?.finish()
        }
    }

    /**
     * Always true, so the host never handles back itself. It steps back in history unless
     * backAlwaysClose is set or there is no history, and closes otherwise.
     */
    override fun onBackPressed(): Boolean {
        if (!config.backAlwaysClose && pageView.canGoBack()) {
            pageView.goBack()
        } else {
            closePage()
        }
        return true
    }

    override fun onBackPressedSupport(): Boolean = onBackPressed()

    private fun showMoreMenu() {
        // An entry appears only if the config lists it.
        val top = listOf(p1.a_2(51, "更多", "mkweb_icon_more")).filter { config.containsIds(it.b()) }
        val bottom = listOf(
            p1.a_2(1, "刷新", "mkweb_icon_refresh"),
            p1.a_2(2, "清空缓存刷新", "mkweb_icon_cleanrefresh"),
            p1.a_2(3, "复制链接", "mkweb_icon_copy"),
            p1.a_2(4, "在浏览器中打开", "mkweb_icon_browser"),
            p1.a_2(5, "返回上一网页", "mkweb_icon_back"),
            p1.a_2(6, "显示下一网页", "mkweb_icon_forward"),
            p1.a_2(7, "返回首页", "mkweb_icon_home"),
            p1.a_2(8, "关闭", "mkweb_icon_close_b"),
            p1.a_2(9, "打开Chrome调试功能", "mkweb_icon_chrome"),
        ).filter {
            // Back and home need history behind the page, forward needs history ahead; every other
            // listed entry always shows.
            config.containsIds(it.b()) && when (it.b()) {
                5, 7 -> pageView.canGoBack()
                6 -> pageView.canGoForward()
                else -> true
            }
        }
        // A missing or unparsable URL gives an empty host, and hiddenWebViewToolTitle removes the
        // line entirely.
        val host = Uri.parse(pageView.url ?: "").host ?: ""
        val topTip = if (config.hiddenWebViewToolTitle) "" else "网页由 $host 提供"
        MorePopupView.show(context, this, topTip, top, bottom)
    }

    override fun onItemClickMore(i: Int) {
        when (i) {
            1 -> agentWeb.m().a()
            // The coroutine belongs to the fragment's lifecycle and is cancelled when it is
            // destroyed.
            2 -> lifecycleScope.launch {
                onItemClickMore()
                agentWeb.m().b("about:blank")
                agentWeb.m().b(config.url)
            }
            3 -> {
                val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                clipboard?.setPrimaryClip(ClipData.newPlainText(null, pageView.url))
                ToastUtils.show("链接已复制")
            }
            // When no app handles the URL or the URL is null, the exception ends as a toast.
            4 -> try {
                _mActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(pageView.url)))
            } catch (e: Exception) {
                ToastUtils.show("不支持打开")
            }
            5 -> pageView.goBack()
            6 -> pageView.goForward()
            7 -> pageView.loadUrl(config.url)
            8 -> closePage()
            9 -> {
                // This switch is process-wide: it applies to every WebView in the app until it is
                // set off again.
                WebView.setWebContentsDebuggingEnabled(true)
                ToastUtils.show("调试已开启")
            }
        }
    }

    private fun acceptsType(acceptTypes: Array<String>, acceptType: String): Boolean =
        acceptTypes.isEmpty() || acceptTypes.any {
            it == acceptType || it == "*/*" || it.isEmpty() ||
                (acceptType.endsWith("/*") && it.startsWith(acceptType.dropLast(1)))
        }

    /**
     * Camera photo, camera video (for the types the page accepts) and documents, offered in one chooser; the
     * page always gets an answer, an empty one when nothing was picked.
     */
    private fun openFileChooser(acceptType: Array<String>, filePathCallback: ValueCallback<Array<Uri>>) {
        // Both permissions must be granted first; a refusal still answers the page, with no file.
        _mActivity.requestPermission(true, {
            try {
                val dir = AppContext.getContext().filesDir
                val imageFile = File(dir, "webview_image.jpg")
                // Removed first so an old photo is not mistaken for a new one; the result check
                // reads this file's length to tell a new photo from a video.
                imageFile.delete()
                val videoFile = File(dir, "webview_video.mp4")
                // FileProvider.getUriForFile throws when no provider serves this authority and
                // directory, which lands in the catch and ends the request empty.
                val authority = _mActivity.packageName + ".fileProvider"
                val imageUri = FileProvider.getUriForFile(_mActivity, authority, imageFile)
                val videoUri = FileProvider.getUriForFile(_mActivity, authority, videoFile)
                val extraIntents = ArrayList<Intent>()
                if (acceptsType(acceptType, "image/*")) {
                    extraIntents.add(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, imageUri))
                }
                if (acceptsType(acceptType, "video/*")) {
                    extraIntents.add(Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, videoUri))
                }
                val getDocument = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                if (acceptType.size == 1 && acceptType[0].isNotEmpty()) {
                    getDocument.type = acceptType[0]
                } else {
                    getDocument.type = "*/*"
                    if (acceptType.size > 1) getDocument.putExtra(Intent.EXTRA_MIME_TYPES, acceptType)
                }
                val chooser = Intent.createChooser(getDocument, "选择文件")
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toTypedArray())
                // Capture intents return no data Uri. So on OK with no data the photo file
                // decides: a non-empty photo means the camera took a picture, and anything else is
                // taken as the video.
                ActivityLauncher.init(this).startActivityForResult(chooser) { resultCode, result ->
                    when {
                        resultCode != Activity.RESULT_OK -> resetFileChooser(filePathCallback)
                        result?.data != null -> filePathCallback.onReceiveValue(arrayOf(result.data!!))
                        imageFile.length() > 0 -> filePathCallback.onReceiveValue(arrayOf(imageUri))
                        else -> filePathCallback.onReceiveValue(arrayOf(videoUri))
                    }
                }
            } catch (e: Exception) {
                resetFileChooser(filePathCallback)
                ToastUtils.show(e.localizedMessage ?: "")
            }
        }, {
            resetFileChooser(filePathCallback)
            ToastUtils.show("没有权限选择文件")
        }, permission.CAMERA, permission.READ_EXTERNAL_STORAGE)
    }

    override fun onDestroyView() {
        // The host is told before the WebView goes; the WebView is detached from its parent and
        // only then destroyed.
        progressController?.cancel()
        nativeBridge?.deliverEvent(pageSink, config.url)
        if (this::pageView.isInitialized) {
            (pageView.parent as? ViewGroup)?.removeView(pageView)
            pageView.destroy()
        }
        super.onDestroyView()
    }
}
