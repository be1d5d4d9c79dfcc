/*
 * Shows a web page in a fragment through AgentWebX5 and a Tencent X5 web view, configured by an
 * MKWebConfig that newInstance stores as JSON and initView reads back. initView sets up the nav
 * bar and a tool button whose menu ids go to onItemClickMore, then calls initAgentWeb last.
 * initAgentWeb creates bridgeWebView, builds agentWeb around it with the clients defined here, and
 * registers bridge handlers, a download listener and the file-chooser listener. Page callbacks
 * pass through chromeClient and the anonymous web client, which log, forward progress and
 * file-chooser requests to webViewListener, refresh the close button, and hand non-web schemes to
 * outside apps unless config forbids them. bridgeWebView and agentWeb are lateinit, so any path
 * that reads them must run after initAgentWeb.
 */
package com.drabelia.mkwebview.x5webview

import android.Manifest.permission
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels

import com.coorchice.library.SuperTextView
import com.just.agentwebX5.AgentWebX5
import com.just.agentwebX5.DefaultWebClient
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.coroutine.Coroutine
import com.drabelia.mkbase.launcher.ActivityLauncher
import com.drabelia.mkbase.utils.ActivityUtil
import com.drabelia.mkbase.utils.AppInfoUtil
import com.drabelia.mkbase.utils.FileUtil
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.RegexUtil
import com.drabelia.mkbase.utils.TimeUtil
import com.drabelia.mkbase.utils.ToastUtil
import com.drabelia.mkbase.utils.Utils
import com.drabelia.mkwebview.R
import com.drabelia.mkwebview.utils.WebCacheUtil
import com.drabelia.mkwebview.model.MKWebConfig
import com.drabelia.mkwebview.model.OrientationViewModel
import com.drabelia.mkwebview.moreview.MorePopupView
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

import h1.e_2

import java.io.File
import java.util.ArrayList

import kotlin.math.abs

import u0.c0_2

import u1.i_2
import u1.n

import v0.h0_2
import v0.l0_2
import v0.v_2
import v0.y_2

/**
 * The layout passed to BaseFragment must contain fl_content, because initAgentWeb unwraps it with
 * !!, and may contain the optional views that initView and updateCloseButtonVisibility look up by
 * id.
 */
open class MKX5WebViewFragment(layoutId: Int = R.layout.fragment_mkwebview) : BaseFragment(layoutId),
    MorePopupView.OnItemClickMoreListener {

    companion object Factory {
        /**
         * Stores the config as JSON under the key "config", which is the same key initView reads,
         * so the two must change together.
         */
        fun newInstance(config: MKWebConfig) = MKX5WebViewFragment().apply {
            arguments = Bundle().apply {
                putString("config", GsonUtil.toJson(config))
            }
        }
    }

    /**
     * Scoped to the host activity, so the rotation flag set by the "orientation" bridge handler is
     * visible to the activity and to any other fragment that asks for the same model.
     */
    private val orientationViewModel by activityViewModels<OrientationViewModel>()
    /**
     * Every read builds the path and creates the file if it is missing, so the chooser always has
     * an existing file to compare by lastModified. The name is fixed, so each new capture
     * overwrites the previous one.
     */
    open val imageFilePath: String
        get() {
            return (filesDirPath + "/webview_image.jpg").apply {
                FileUtil.createOrExistsFile(this)
            }
        }
    /**
     * Works the same way as imageFilePath, with a fixed video file that is reused on every
     * capture.
     */
    open val videoFilePath: String
        get() {
            return (filesDirPath + "/webview_video.mp4").apply {
                FileUtil.createOrExistsFile(this)
            }
        }
    /**
     * Open so that subclasses can move both capture files. The default is the app's private files
     * directory, which is why FileProvider is needed before these files are handed to camera apps.
     */
    open val filesDirPath get() = Utils.getApp().filesDir.absolutePath

    /**
     * Assigned only in initAgentWeb. It is read by the back, menu and close-button code, so none
     * of those may run before initView.
     */
    lateinit var bridgeWebView: FixedX5BridgeWebView
    /**
     * Stays null until initView finds tv_common_title. Title updates use ?. so a layout without
     * this view is tolerated.
     */
    var titleView: TextView? = null
        private set
    lateinit var agentWeb: AgentWebX5
    /**
     * Replaced in initView when the arguments hold a parsable config; otherwise the default
     * MKWebConfig() stays. The "orientation" handler later changes its portrait and landscape
     * flags.
     */
    var config: MKWebConfig = MKWebConfig()
        private set

    /**
     * Read by chromeClient for progress and file-chooser events. initAgentWeb installs its own
     * listener, so any listener set before initView is replaced; one set afterwards replaces the
     * built-in chooser.
     */
    private var webViewListener: WebViewListener? = null

    fun setWebViewListener(webViewListener: WebViewListener) {
        this.webViewListener = webViewListener
    }

    /** acceptTypes: standard mime-types, e.g. "image/jpg" */
    fun acceptsType(acceptTypes: Array<String>, acceptType: String): Boolean {
        return if (acceptTypes.isEmpty()) {
            true
        } else {
            for (type in acceptTypes) {
                if (type == acceptType || type == "*/*" || type.isEmpty() ||
                    (acceptType.endsWith("/*") && type.startsWith(acceptType.dropLast(1)))
                ) {
                    return true
                }
            }

            return false
        }
    }

    /**
     * When b().c() returns true it calls l(); otherwise it finishes the hosting activity. The back
     * button, the close icon, menu id 8 and the "back" bridge handler all end up here.
     */
    private fun closePage() {
        if (b().c()) {
            l()
        } else {
            _mActivity.finish()
        }
    }

    /**
     * Always returns true, so the back event is consumed here and never falls through to the
     * default handling.
     */
    override fun onBackPressedSupport(): Boolean {
        // backAlwaysClose skips the w() check, so back closes the page at once. This uses the same
        // condition as updateCloseButtonVisibility.
        if (!config.backAlwaysClose && bridgeWebView.w()) {
            bridgeWebView.M()
        } else {
            // With finishAlter set, closing is deferred to the callback given to n1.a_2.c,
            // together with the prompt text; otherwise the page closes at once.
            if (config.finishAlter) {
                n1.a_2.c(context, "是否关闭页面", callback = {
                    closePage()
                })
            } else {
                closePage()
            }
        }
        return true
    }

    /**
     * The ids match the bottom menu built in initView. Ids without a branch, such as 51 from the
     * top row, do nothing.
     */
    override fun onItemClickMore(i: Int) {
        when (i) {
            1 -> {
                agentWeb.m().a()
            }
            2 -> {
                // The cache clearing runs inside Coroutine.async. Reloading waits for onSuccess,
                // so the page loads again only after both clearing calls return without throwing.
                Coroutine.async {
                    WebCacheUtil.clearWebViewCache()
                    u0.c_2.a(Utils.getApp())
                }.onSuccess {
                    // Loads about:blank first and then config.url. The reload therefore goes back
                    // to the configured start URL, not to the page currently shown.
                    agentWeb.m().b("about:blank")
                    agentWeb.m().b(config.url)
                }
            }
            3 -> {
                //  copy
                val clipboard: ClipboardManager? = context
                    ?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clip = ClipData.newPlainText(null, bridgeWebView.url)
                // If the clipboard service is unavailable, nothing is copied, but the toast still
                // shows.
                clipboard?.setPrimaryClip(clip)
                ToastUtil.show("链接已复制")
            }
            // Hands the current URL to any app that handles ACTION_VIEW. A missing handler throws,
            // and the catch turns that into a toast.
            4 -> {
                try {
                    val uri = Uri.parse(bridgeWebView.url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    _mActivity.startActivity(intent);
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.show("不支持打开")
                }
            }

            5 -> {
                bridgeWebView.M()
            }
            6 -> {
                bridgeWebView.N()
            }
            // Goes to config.url, the same start URL used for the initial load.
            7 -> {
                bridgeWebView.S(config.url)
            }
            8 -> {
                closePage()
            }
            // Turns on remote debugging for every WebView in the process, not only this one, and
            // it stays on until the process ends.
            9 -> {
                WebView.setWebContentsDebuggingEnabled(true)
                ToastUtil.show("调试已开启")
            }
        }
    }

    /**
     * Shows the close icon only when the page could go back instead of closing, using the same
     * test as onBackPressedSupport. It is called on progress and on page finish, because w()
     * changes as the user navigates.
     */
    fun updateCloseButtonVisibility() {
        val ivClose = view?.findViewById<View>(R.id.iv_close)
        ivClose?.visibility =
            if (!config.backAlwaysClose && bridgeWebView.w()) View.VISIBLE else View.GONE
    }

    /**
     * The returned object's d is run with the WebView. It appends the app's user-agent tokens and
     * then passes the settings to configureWebSettings, so both apply to the web view that
     * agentWeb builds.
     */
    private fun createUserAgentClient(): l0_2<*> {
        return  object: h0_2() {
            override fun d(webView: WebView): l0_2<*> {
                super.d(webView)
                // Each H call receives the text of a() with one token appended, so the tokens pile
                // up in this order. productId and the app version name and code are read at the
                // moment d runs.
                a().run {
                    H("${a()} AndroidVersion(1)datedu ")
                    H("${a()} MKAPPJSVersion(1) ")
                    H("${a()} DrabeLiaAPP(android,1,${config.productId},${AppInfoUtil.getAppVersionName()},${AppInfoUtil.getAppVersionCode()}) ")
                    // The " 17 " token is added only when add17external is set.
                    if (config.add17external) {
                        H("${a()} 17 ")
                    }
                }
                // Runs after the user-agent tokens, so an override of configureWebSettings sees
                // the settings with those tokens already applied.
                a().run {
                    this@MKX5WebViewFragment.configureWebSettings(this)
                }
                return this
            }
        }
    }

    private fun createIndicator(): WebChromeClient {
        return WebChromeClient()
    }

    /**
     * Built when the fragment is constructed, but it reads config, titleView and webViewListener
     * only when a callback fires, so those fields keep their latest values by then.
     */
    private val chromeClient: v_2 = object : v_2() {
        // Every progress step, even 0, goes to the listener. The close button is refreshed only
        // from 1 upwards.
        override fun r(webView: WebView, newProgress: Int) {
            super.r(webView, newProgress)
            webViewListener?.onProgressChanged(webView, newProgress)
            Log.i("Info", "onProgressChanged:");
            if (newProgress >= 1) {
                updateCloseButtonVisibility()
            }
        }

        override fun k(view: WebView, url: String, message: String, result: i_2): Boolean {
            Log.i("Info", "onJsAlert:" + url);
            return super.k(view, url, message, result)
        }

        // showWebTitle lets the page's title replace the configured title. A null title falls back
        // to config.title.
        override fun u(webView: WebView?, title: String?) {
            super.u(webView, title)
            if (config.showWebTitle) {
                titleView?.text = title ?: config.title
            }
        }

        // The listener's Boolean is returned as is. The built-in listener returns true and
        // completes filePathCallback later, after the picker closes.
        override fun z(
            webView: WebView,
            filePathCallback: w1.i_2<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ): Boolean {
            // Below Lollipop the request is declined with false and neither the listener nor super
            // is called.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val listener = webViewListener
                if (listener != null) {
                    listener.onShowFileChooser(
                        fileChooserParams.acceptTypes,
                        filePathCallback
                    )
                } else super.z(webView, filePathCallback, fileChooserParams)
            } else false
        }
    }

    /**
     * Must be called after bridgeWebView is assigned. The field initializer below reads it while
     * the object is being created, and an unassigned lateinit would throw there.
     */
    private fun createWebViewClient(): w1.l_2 {
        return (object : w1.l_2() {

            // The bridge-aware client that the overrides delegate to. Page-finished events and
            // web-scheme URL loads are passed on to it.
            val qbsWebViewClient = q1.l_2(bridgeWebView)

            // Logged as onPageFinished. It forwards to qbsWebViewClient before refreshing the
            // close button, so the back check runs after the bridge client has seen the finished
            // page.
            override fun e(webView: WebView?, s: String?) {
                super.e(webView, s)
                qbsWebViewClient.e(webView, s)
                c0_2.c(
                    "MKX5WebViewFragment",
                    "WebViewClient -- onPageFinished -- url:$s${
                        TimeUtil.getNowString("HH:mm:ss")
                    }"
                )
                updateCloseButtonVisibility()
            }

            override fun f(webView: WebView?, s: String?, bitmap: Bitmap?) {
                super.f(webView, s, bitmap);
                c0_2.c(
                    "MKX5WebViewFragment",
                    "WebViewClient -- onPageStarted -- url:$s${TimeUtil.getNowString("HH:mm:ss")}",
                )
            }

            // Logged as onReceivedError, but only on API 23 and up; below that it calls super and
            // nothing more.
            override fun i(webView: WebView, request: n, error: u1.m) {
                super.i(webView, request, error)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    c0_2.c(
                        "MKX5WebViewFragment",
                        "WebViewClient -- onReceivedError -- request:${request.c()} error:${error.b()} ${error.a()}"
                    )
                }
            }

            // Logged as onReceivedHttpError on API 21 and up. super runs after the log on every
            // version.
            override fun k(view: WebView, request: n, errorResponse: u1.o_2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    c0_2.c(
                        "MKX5WebViewFragment",
                        "WebViewClient -- onReceivedHttpError -- requesturl:${request.c()} errorResponse:${errorResponse}"
                    )
                }
                super.k(view, request, errorResponse)
            }

            override fun u(webView: WebView, url: String): Boolean {
                c0_2.c(
                    "MKX5WebViewFragment",
                    "WebViewClient -- shouldOverrideUrlLoading -- url:${url}"
                )

                // scheme 不是 http 或者 https 直接拦截 然后处理
                if (!(url.startsWith("http://") ||
                            url.startsWith("https://") ||
                            url.startsWith("wvjbscheme://") ||
                            url.startsWith("yy://") ||
                            url.startsWith("file:///"))
                ) {
                    //  禁止的协议列表
                    if (config.isForbiddenProtocol(extractOrigin(url))) {
                        ToastUtil.show("禁止打开此地址")
                    } else {
                        // A scheme no installed app can open throws from startActivity, and the
                        // catch shows a toast instead.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            _mActivity.startActivity(intent);
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtil.show("不支持打开")
                        }
                    }
                    //  我来搞定
                    return true
                }

                //  交给bridgeWebView处理
                return qbsWebViewClient.u(webView, url)

            }
        })
    }

    /**
     * Open so that subclasses can decide permission requests. The default only logs the URL's
     * permissions and action and returns false.
     */
    open fun createPermissionInterceptor(): y_2 {
        return y_2 { url, permissions, action ->
            c0_2.c(
                "MKX5WebViewFragment",
                "mPermissionInterceptor -- intercept -- permissions:${
                    permissions?.contentToString()
                } action:$action"
            )
            //  false => 交给默认处理
            return@y_2 false
        }
    }

    private fun extractOrigin(url: String?): String {
        return if (url != null) {
            url.substring(0, url.indexOf("://") + 3)
        } else ""
    }

    // 用正则表达式提取域名
    private fun extractHost(url: String?): String {
        // Uses a lookbehind so the match starts right after "://" and covers dot-separated labels.
        // When the text after :// is sub.host.tld/page, the first match is sub.host.tld. No match,
        // or a null URL, gives "". Any "/" in the match is removed.
        return if (url == null) {
            ""
        } else {
            val patternList: MutableList<String?> =
                RegexUtil.getMatches("(?<=://)([\\w-]+\\.)+[\\w-]+(?<=/?)", url)
            if (patternList == null || patternList.isEmpty()) "" else patternList[0]!!.replace(
                "/",
                ""
            )
        }
    }

    /**
     * Open so that subclasses can adjust settings. It is called from the user-agent client's d
     * with that client's settings object and returns it unchanged, so overrides must return the
     * object they changed.
     */
    open fun configureWebSettings(webSettings: WebSettings): WebSettings {
        // y(0) is applied only from API 21. C(false) and p(true) are applied on every version.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.y(0)
        }
        webSettings.C(false)
        webSettings.p(true)
        return webSettings;
    }

    /**
     * Runs once from initView. It needs the fragment's view, because fl_content is unwrapped with
     * !!.
     */
    private fun initAgentWeb(url: String) {
        val flContent = view?.findViewById<FrameLayout>(R.id.fl_content)
        // Created here rather than by AgentWebX5 so that this exact instance goes to the builder
        // through g(...), and it is assigned before createWebViewClient, which reads it.
        bridgeWebView = FixedX5BridgeWebView(context)

        // Video parameters are sent only when the X5 extension is present; otherwise only the
        // failure is logged and loading continues.
        if (bridgeWebView.getX5WebViewExtension() != null) {
            c0_2.c("initAgentWeb", "开启成功")
            val data = Bundle()
            data.putBoolean("standardFullScreen", false)
            data.putBoolean("supportLiteWnd", false)
            data.putInt("DefaultVideoScreen", 1)
            bridgeWebView.getX5WebViewExtension().d("setVideoParams", data)
        } else {
            c0_2.a("initAgentWeb", "开启失败")
        }

        // Clients are attached in the builder before go(url), so the first load already goes
        // through createWebViewClient, chromeClient, the permission interceptor and the user-agent
        // client.
        this.agentWeb = AgentWebX5.with(this).S(
            flContent!!, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
            )
        ).a(
            ViewGroup.LayoutParams.MATCH_PARENT,
            3
        ).h(
            createWebViewClient()
        ).e(
            createIndicator()
        ).c(createPermissionInterceptor())
            .d(AgentWebX5.SecurityType.strict)
            .i(chromeClient)
            .b(DefaultWebClient.OpenOtherPageWays.DISALLOW)
            .f(createUserAgentClient()).g(bridgeWebView).a()
            .b()
            .go(url)
        c0_2.c("MKX5WebViewFragment", "加载url = $url")
        // The listener's return value decides consumption: true when supportLongClick is false,
        // which keeps the long press away from the web view.
        bridgeWebView.setLongClickable(true)
        //  长按
        bridgeWebView.setOnLongClickListener {
            //  不支持长按 那就拦截事件不传递给webview
            !config.supportLongClick
        }
        // agentWeb.o().get() is treated as a View here so that overscroll effects can be turned
        // off.
        agentWeb.o().get().overScrollMode = View.OVER_SCROLL_NEVER
        agentWeb.q().a().b(true)
        agentWeb.q().a().c(true)
        agentWeb.q().a().G(true)
        agentWeb.q().a().v(true)
        agentWeb.q().a().t(true)
        agentWeb.q().a().l(true)
        agentWeb.q().a().p(true)

        // Nothing is downloaded inside the web view. With supportDownload set, the URL is handed
        // to an outside app; otherwise only a toast is shown.
        bridgeWebView.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            c0_2.c("MKX5WebViewFragment", "WebViewClient -- setDownloadListener -- url:${url}")
            if (config.supportDownload) {
                try {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    _mActivity.startActivity(intent);
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.show("不支持下载")
                }
            } else {
                ToastUtil.show("禁止下载")
            }
        }

        // Registered by name for page scripts. A "back" call closes the page the same way as the
        // close icon, and its data and callback are ignored.
        bridgeWebView.h0("back") { data, callBackFunction -> closePage() }

        // Reads data.length and does nothing with it or with the callback.
        bridgeWebView.h0("datedulogi") { data, _ ->
            data.length
        }
        // Other data values are ignored. Both locking choices clear supportRotation, so the
        // activity model matches the requested orientation.
        bridgeWebView.h0("orientation") { data, _ ->
            when (data) {
                "supportRotation" -> {
                    orientationViewModel.supportRotation = true
                    _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                }
                "portrait" -> {
                    // Only the flag for the chosen orientation is set to true. The opposite flag
                    // keeps whatever value it had.
                    config.portrait = true
                    orientationViewModel.supportRotation = false
                    _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                "landscape" -> {
                    config.landscape = true
                    orientationViewModel.supportRotation = false
                    _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
        }

        // Installed last, so it replaces any listener set earlier. chromeClient's z calls it on
        // API 21 and up.
        setWebViewListener(object : WebViewListener {
            override fun onShowFileChooser(
                acceptType: Array<String>,
                filePathCallback: w1.i_2<Array<Uri>>
            ): Boolean {
                // With no context, the request is completed with an empty array right away, so the
                // page is not left waiting.
                if (context == null) {
                    filePathCallback.onReceiveValue(arrayOf())
                    return true
                }
                // The first lambda builds and launches the picker. The second, which receives a
                // permission argument, shows a toast and completes the callback empty. In every
                // branch shown, filePathCallback gets a value exactly once.
                m1.c_2.a(
                    ActivityUtil.getTopActivity(),
                    true, {
                        try {
                            // Reading these properties creates both files, so they exist before
                            // their Uris are made.
                            val imageFile = File(imageFilePath)
                            val videoFile = File(videoFilePath)
                            var imageUri: Uri
                            var videoUri: Uri
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                val authority = context!!.packageName + ".fileProvider"
                                imageUri = FileProvider.getUriForFile(_mActivity, authority, imageFile)
                                videoUri = FileProvider.getUriForFile(_mActivity, authority, videoFile)
                            } else {
                                imageUri = Uri.fromFile(imageFile)
                                videoUri = Uri.fromFile(videoFile)
                            }
                            val extraIntentList: MutableList<Intent> = ArrayList<Intent>()
                            if (acceptsType(acceptType, "image/*")) {
                                val takePhotoIntent =
                                    Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                // The intent is added even when no activity resolves; in that case
                                // it just has no output Uri.
                                if (takePhotoIntent.resolveActivity(context!!.packageManager) != null) {
                                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                                }
                                extraIntentList.add(takePhotoIntent)
                            }
                            if (acceptsType(acceptType, "video/*")) {
                                val takeVideoIntent =
                                    Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                                if (takeVideoIntent.resolveActivity(context!!.packageManager) != null) {
                                    takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)

                                }
                                extraIntentList.add(takeVideoIntent)
                            }
                            val getDocumentIntent = Intent(Intent.ACTION_GET_CONTENT)
                            getDocumentIntent.addCategory(Intent.CATEGORY_OPENABLE)
                            if (
                                acceptType.isEmpty() ||
                                (acceptType.size == 1 && acceptType[0].isEmpty())
                            ) {
                                getDocumentIntent.type = "*/*"
                            } else if (acceptType.size == 1) {
                                getDocumentIntent.type = acceptType[0]
                            } else {
                                getDocumentIntent.type = "*/*"
                                getDocumentIntent.putExtra(
                                    Intent.EXTRA_MIME_TYPES,
                                    acceptType
                                )
                            }
                            extraIntentList.add(getDocumentIntent)
                            // The chooser's main intent; the capture and document intents go into
                            // EXTRA_INITIAL_INTENTS as extra choices.
                            val pickIntent =
                                Intent(Intent.ACTION_PICK, MediaStore.getMediaScannerUri())
                            if (
                                acceptType.isEmpty() ||
                                (acceptType.size == 1 && acceptType[0].isEmpty())
                            ) {
                                pickIntent.type = "*/*"
                            } else if (acceptType.size == 1) {
                                pickIntent.type = acceptType[0]
                            } else {
                                pickIntent.type = "*/*"
                                pickIntent.putExtra(
                                    Intent.EXTRA_MIME_TYPES,
                                    acceptType
                                )
                            }
                            val chooserIntent = Intent.createChooser(pickIntent, "选择文件")
                            chooserIntent.putExtra(
                                Intent.EXTRA_INITIAL_INTENTS,
                                extraIntentList.toTypedArray()
                            )
                            // The result comes back through this fragment. A result other than
                            // RESULT_OK completes the callback with an empty array.
                            ActivityLauncher.init(this@MKX5WebViewFragment)
                                .startActivityForResult(chooserIntent) { resultCode, result ->
                                    if (resultCode == Activity.RESULT_OK) {
                                        val dataUri = result?.data
                                        // A returned data Uri wins. With none, the camera wrote to
                                        // a file: the image is chosen if it exists, is non-empty
                                        // and is no older than the video. Example: image modified
                                        // at 200 and video at 100 gives imageUri; otherwise
                                        // videoUri is returned.
                                        if (dataUri != null) {
                                            Log.v(
                                                "MKX5WebViewFragment",
                                                "MKX5WebViewFragment # result.getPath()=" + dataUri.path
                                            )
                                            filePathCallback.onReceiveValue(
                                                arrayOf(
                                                    dataUri
                                                )
                                            )
                                        } else if (FileUtil.isFileExists(imageFile.absolutePath) && imageFile.length() > 0 && imageFile.lastModified() >= videoFile.lastModified()) {
                                            Log.v(
                                                "MKX5WebViewFragment",
                                                "MKX5WebViewFragment # result.getPath()=" + imageUri
                                            )
                                            filePathCallback.onReceiveValue(
                                                arrayOf(
                                                    imageUri
                                                )
                                            )
                                        } else {
                                            Log.v(
                                                "MKX5WebViewFragment",
                                                "MKX5WebViewFragment # result.getPath()=" + videoUri
                                            )
                                            filePathCallback.onReceiveValue(
                                                arrayOf(
                                                    videoUri
                                                )
                                            )
                                        }
                                    } else {
                                        filePathCallback.onReceiveValue(arrayOf())
                                    }
                                }
                        } catch (e: Exception) {
                            // Any failure while building or launching the chooser still completes
                            // the callback, with an empty array, and shows the exception message.
                            filePathCallback.onReceiveValue(arrayOf())
                            ToastUtil.show(e.localizedMessage)
                        }
                    },
                    { permission ->
                        ToastUtil.show("没有权限选择文件")
                        filePathCallback.onReceiveValue(arrayOf())
                    },
                    permission.CAMERA,
                    permission.READ_EXTERNAL_STORAGE,
                    permission.READ_EXTERNAL_STORAGE
                )
                // Returns true at once, which tells the web view the chooser is handled; the
                // callback is completed later.
                return true
            }
        })
    }

    /**
     * An implementation that returns true must call filePathCallback.onReceiveValue itself, even
     * with an empty array when nothing was picked.
     */
    interface WebViewListener {
        /**
         * Optional to implement; chromeClient calls it on every progress change.
         */
        fun onProgressChanged(webView: WebView?, progress: Int) {}

        /**
         * @param acceptType accept types. e.g. ["image/x", "audio/m4a"]
         */
        fun onShowFileChooser(
            acceptType: Array<String>,
            filePathCallback: w1.i_2<Array<Uri>>
        ): Boolean
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        val builder: StrictMode.VmPolicy.Builder =
            StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        // Reads back the JSON from newInstance. A missing or unparsable value leaves the default
        // config in place.
        arguments?.run {
            val mkWebConfig: MKWebConfig? =
                GsonUtil.fromJson(this.getString("config"), MKWebConfig::class.java)
            mkWebConfig?.let {
                config = it
            }
        }
        // Shadows the fragment's view property inside initView; from here on, view means the tool
        // button tv_right_title.
        val view = this.view?.findViewById<SuperTextView>(R.id.tv_right_title)
        val clNav = this.view?.findViewById<ViewGroup>(R.id.common_title)
        // showNav hides or shows the whole title bar; showWebViewTool controls the tool button
        // separately.
        clNav?.visibility = if (config.showNav) View.VISIBLE else View.GONE
        view?.visibility = if (config.showWebViewTool) View.VISIBLE else View.GONE

        titleView = this.view?.findViewById(R.id.tv_common_title)
        titleView?.text = config.title

        // Shares back handling with the system back key.
        this.view?.findViewById<View>(R.id.iv_back)?.setOnClickListener {
            onBackPressedSupport()
        }

        this.view?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            closePage()
        }

        // Click handler for the tool button. Menus are built again on each click, so items that
        // depend on the web view's history reflect the current page.
        view?.run {
            //  点击事件
            setOnClickListener {
                // Only items whose id is in the config are shown; here that is 51, which
                // onItemClickMore does not handle.
                val topDatas = ArrayList<p1.a_2>()
                listOf(
                    p1.a_2(51, "更多", "mkweb_icon_more"),
                ).apply {
                    for (data in this) {
                        val b = config.containsIds(data.b())
                        if (b) {
                            topDatas.add(data)
                        }
                    }
                }

                val bottomDatas = ArrayList<p1.a_2>()
                listOf(
                    p1.a_2(1, "刷新", "mkweb_icon_refresh"),
                    p1.a_2(2, "清空缓存刷新", "mkweb_icon_cleanrefresh"),
                    p1.a_2(3, "复制链接", "mkweb_icon_copy"),
                    p1.a_2(4, "在浏览器中打开", "mkweb_icon_browser"),
                    p1.a_2(5, "返回上一网页", "mkweb_icon_back"),
                    p1.a_2(6, "显示下一网页", "mkweb_icon_forward"),
                    p1.a_2(7, "返回首页", "mkweb_icon_home"),
                    p1.a_2(8, "关闭", "mkweb_icon_close_b"),
                    p1.a_2(9, "打开Chrome调试功能", "mkweb_icon_chrome"),
                ).apply {
                    for (data in this) {
                        // Bottom items need their id in the config. Ids 5 and 7 also need
                        // bridgeWebView.w() to be true, and id 6 needs x().
                        val b = config.containsIds(data.b())
                        if (b) {
                            val con = when (data.b()) {
                                5 -> {
                                    bridgeWebView.w()
                                }
                                6 -> {
                                    bridgeWebView.x()
                                }
                                7 -> {
                                    bridgeWebView.w()
                                }
                                else -> true
                            }
                            if (con) {
                                bottomDatas.add(data)
                            }
                        }
                    }
                }

                // Empty text when hiddenWebViewToolTitle is set; otherwise the host from
                // extractHost, which can also be empty.
                val topTip =
                    if (config.hiddenWebViewToolTitle) "" else "网页由 ${extractHost(bridgeWebView.url)} 提供"
                MorePopupView.show(
                    this@MKX5WebViewFragment.context,
                    this@MKX5WebViewFragment,
                    topTip,
                    topDatas,
                    bottomDatas
                )
            }


            if (config.showWebViewTool) {
                // With a nav bar, the button becomes plain white text in the bar, cannot be
                // dragged, and takes the bar's height.
                if (config.showNav) {
                    setTextColor(Color.WHITE)
                    H(Color.TRANSPARENT)
                    I(0f)
                    G(Color.TRANSPARENT)
                    F(0f)
                    setOnTouchListener(null)
                    // Posted so that it runs after layout, when clNav.height holds a measured
                    // value instead of 0.
                    clNav?.post {
                        val lp = layoutParams
                        lp.height = clNav.height
                        layoutParams = lp
                    }
                } else {
                    // Without a nav bar, the button floats with its own stroke and fill and can be
                    // dragged.
                    setTextColor(i1.b_2.b("#777777"))
                    H(i1.b_2.b("#DDDDDD"))
                    I(i1.b_2.c(e_2.dp_1).toFloat())
                    G(i1.b_2.b("#AFFFFFFF"))
                    F(i1.b_2.c(e_2.dp_5).toFloat())
                    // The touch threshold is a quarter of i1.b_2.c(e_2.dp_18).
                    setOnTouchListener(
                        DragTouchListener(
                            this,
                            i1.b_2.c(e_2.dp_18) / 4
                        )
                    )
                }
            }
        }

        // The q0.g_2 chain with a black color runs only when the title bar is hidden.
        if (!config.showNav) {
            q0.g_2.k0(this).c0(android.R.color.black).i(true).D()
        }

        // Comes last because it reads config.url and needs the layout already set up;
        // bridgeWebView is assigned only inside it.
        initAgentWeb(config.url)
    }

    /**
     * Calls onDestroy on agentWeb.p() before the view is torn down. agentWeb is lateinit, so this
     * requires initView to have run.
     */
    override fun onDestroyView() {
        agentWeb.p().onDestroy()
        super.onDestroyView()
    }

    /**
     * Lets a view be dragged vertically while still passing taps through as clicks. Movement
     * within slop pixels of the touch-down point counts as a tap.
     */
    class DragTouchListener(private val stackView: View, private val slop: Int) : View.OnTouchListener {
        /**
         * Raw screen coordinates of the touch-down, used to measure how far the finger has moved.
         */
        private var downRawX = 0f
        private var downRawY = 0f
        /**
         * Distance between the view's position and the finger at touch-down, kept so the view does
         * not jump to put its corner under the finger.
         */
        private var offsetX = 0f
        private var offsetY = 0f
        /**
         * Set true on down and false once a move leaves the slop box, so a drag never ends in a
         * click.
         */
        private var dragging = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val x = event.rawX
            val y = event.rawY
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    dragging = true
                    downRawX = x
                    downRawY = y
                    // Example: view y 300 and finger rawY 350 give offsetY -50; a later rawY of
                    // 400 then puts the view at y 350.
                    offsetX = stackView.x - event.rawX
                    offsetY = stackView.y - event.rawY
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Only the horizontal change is compared to slop here; the dragging flag is
                    // what excludes moves that left the box.
                    if (x - downRawX < slop) {
                        if (dragging) {
                            stackView.performClick()
                        }
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    //  是否结束拖拽
                    if (abs(x - downRawX) < slop) {
                        if (abs(y - downRawY) < slop) {
                            if (dragging) {
                                dragging = true
                                return true
                            }
                        }
                    }
                    // Past the slop the gesture becomes a drag, so the later up event will not
                    // click.
                    dragging = false

                    val parent = stackView.parent
                    // View 初始预设
                    var l: Float = event.rawX + offsetX
                    var t: Float = event.rawY + offsetY

                    // Clamps the position to the parent's bounds; if the parent is not a View, it
                    // is left unclamped.
                    if (parent is View) {
                        l = l.coerceAtLeast(0f)
                        l = l.coerceAtMost((parent.width - stackView.width).toFloat())
                        t = t.coerceAtLeast(0f)
                        t = t.coerceAtMost((parent.height - stackView.height).toFloat())
                    }
                    // Only the vertical position is applied.
                    stackView.y = t
                    return true
                }
                else -> return false
            }
            // Down, up and cancel are consumed too, so the view gets the whole gesture and clicks
            // are triggered only through performClick above.
            return true
        }
    }

}
