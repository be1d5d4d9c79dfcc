package com.drabelia.mkwebview.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkwebview.model.MKWebConfig
import aa.z0_2
import ym.i0_2
import ym.s0_2
import java.util.Locale

internal class WebUrlOverrideHandler(
    private val context: Context,
    private val config: MKWebConfig,
    private val tag: String
) {

    private val brand: String = android.os.Build.BRAND.lowercase(java.util.Locale.ROOT)

    // The brand's own browsers first, then every other known system browser
    private fun getSystemBrowserPackages(): List<String> =
        (when {
            // A matched brand gets its own packages in front; distinct() then drops their second
            // occurrence from the fixed list, so each package is tried once, brand entries first.
            brand == "vivo" || brand == "iqoo" -> listOf("com.vivo.browser")
            isXiaomiRedmi() -> listOf("com.android.browser", "com.mi.globalbrowser")
            brand == "huawei" -> listOf("com.huawei.browser")
            brand == "honor" -> listOf("com.hihonor.browser", "com.huawei.browser")
            brand == "oppo" || brand == "oneplus" || brand == "realme" -> listOf(
                "com.heytap.browser",
                "com.coloros.browser",
                "com.nearme.browser"
            )
            else -> emptyList()
        } + listOf(
            "com.vivo.browser",
            "com.android.browser",
            "com.mi.globalbrowser",
            "com.huawei.browser",
            "com.hihonor.browser",
            "com.heytap.browser",
            "com.coloros.browser",
            "com.nearme.browser"
        )).distinct()

    /**
     * True means the web view must not load the URL; a null URL returns false. Store routing runs
     * before the loadable check, so an https Play Store link opens the store instead of the page.
     */
    fun handle(url: String?): Boolean {
        if (url == null) return false
        if (handleAppStoreUrl(url)) return true
        if (isWebViewLoadableUrl(url)) return false

        if (config.isForbiddenProtocol(getProtocol(url))) {
            ToastUtils.showToast(0, "禁止打开此地址")
            return true
        }

        // Launch failures are caught inside openExternalUrl, yet the URL is still reported as
        // handled.
        openExternalUrl(url)
        return true
    }

    private fun handleAppStoreUrl(url: String): Boolean {
        when {
            url.startsWith("intent://") -> {
                openIntentSchemeUrl(url)
                return true
            }
            url.startsWith("market://") -> {
                openMarketUrl(url)
                return true
            }
            isGooglePlayStoreUrl(url) -> {
                openGooglePlayStoreUrl(url)
                return true
            }
            isAppStoreRedirectUrl(url) -> {
                openAppStoreRedirectUrl(url)
                return true
            }
        }
        return false
    }

    private fun isGooglePlayStoreUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        val host = uri.host?.lowercase(Locale.getDefault()) ?: return false
        if (host != "play.google.com" && host != "market.android.com") return false
        return uri.path?.startsWith("/store/apps/details") == true
    }

    private fun openAppStoreRedirectUrl(url: String) {
        val intentUri = Uri.parse(url)
        // Stops at the first browser package that starts without throwing; an uninstalled package
        // throws and the loop moves on.
        for (pkg in getSystemBrowserPackages()) {
            try {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, intentUri).apply {
                        setPackage(pkg)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
                i0_2.y(
                    i0_2.c(),
                    s0_2.b,
                    z0_2("INFO", tag, "WebViewClient -- open app store redirect -- browser:$pkg url:$url", null, 7),
                    2
                )
                return
            } catch (_: Exception) { }
        }
        openExternalUrl(url)
    }

    private fun openGooglePlayStoreUrl(url: String) {
        val uri = Uri.parse(url)
        val packageName = uri.getQueryParameter("id")
        if (!packageName.isNullOrBlank()) {
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    ).apply {
                        setPackage("com.android.vending")
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
                i0_2.y(
                    i0_2.c(),
                    s0_2.b,
                    z0_2("INFO", tag, "WebViewClient -- open google play -- pkg:$packageName", null, 7),
                    2
                )
                return
            } catch (_: Exception) { }
        }
        openExternalUrl(url)
    }

    private fun openIntentSchemeUrl(url: String) {
        runCatching {
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // Adding BROWSABLE and clearing component and selector keep the page's URI from naming
            // an explicit target, so only browsable activities can receive it.
            intent.component = null
            intent.selector = null
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
                i0_2.y(
                    i0_2.c(),
                    s0_2.b,
                    z0_2("INFO", tag, "WebViewClient -- open intent url -- url:$url", null, 7),
                    2
                )
            } catch (_: Exception) {
                // When nothing handles the intent, a non-blank http or https browser_fallback_url
                // carried in the URI whose protocol is not forbidden is opened instead; otherwise
                // nothing happens.
                intent.getStringExtra("browser_fallback_url")
                    ?.takeIf {
                        it.isNotBlank() &&
                            (it.startsWith("http://") || it.startsWith("https://")) &&
                            !config.isForbiddenProtocol(getProtocol(it))
                    }
                    ?.let { openExternalUrl(it) }
            }
        }.onFailure { error ->
            i0_2.y(
                i0_2.c(),
                s0_2.b,
                z0_2("INFO", tag, "WebViewClient -- open intent url failed -- url:$url error:$error", null, 7),
                2
            )
        }
    }

    /**
     * The system picks the handler; a missing handler or bad URI is caught by runCatching instead
     * of crashing.
     */
    private fun openExternalUrl(url: String) {
        runCatching {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
            i0_2.y(i0_2.c(), s0_2.b, z0_2("INFO", tag, "WebViewClient -- open external url -- url:$url", null, 7), 2)
        }.onFailure { error ->
            i0_2.y(i0_2.c(), s0_2.b, z0_2("INFO", tag, "WebViewClient -- open external url failed -- url:$url error:$error", null, 7), 2)
        }
    }

    private fun openMarketUrl(url: String) {
        runCatching {
            // When isXiaomiRedmi holds and the id is non-empty, the id is opened as a web details
            // page in each of two browser packages in turn; return is non-local through the inline
            // runCatching, so the first success ends the whole function.
            if (url.startsWith("market://") && isXiaomiRedmi()) {
                Uri.parse(url).getQueryParameter("id")?.takeIf { it.isNotEmpty() }?.let { pkg ->
                    val fallbackUri = Uri.parse("https://app.mi.com/details?id=$pkg")
                    for (xiaomiBrowser in listOf("com.android.browser", "com.mi.globalbrowser")) {
                        try {
                            context.startActivity(
                                Intent(Intent.ACTION_VIEW, fallbackUri).apply {
                                    setPackage(xiaomiBrowser)
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                            )
                            i0_2.y(
                                i0_2.c(),
                                s0_2.b,
                                z0_2("INFO", tag, "WebViewClient -- open xiaomi market fallback -- pkg:$pkg browser:$xiaomiBrowser", null, 7),
                                2
                            )
                            return
                        } catch (_: Exception) { }
                    }
                }
            }
            // Reached for other brands, for a missing id, or when both browsers failed.
            openExternalUrl(url)
        }.onFailure { error ->
            i0_2.y(i0_2.c(), s0_2.b, z0_2("INFO", tag, "WebViewClient -- open market url failed -- url:$url error:$error", null, 7), 2)
        }
    }

    private fun isXiaomiRedmi(): Boolean =
        brand == "xiaomi" || brand == "redmi" || brand == "civita"

    /**
     * A URL without a host yields null, which matches none of the hosts.
     */
    private fun isAppStoreRedirectUrl(url: String): Boolean =
        Uri.parse(url).host?.lowercase(Locale.getDefault()).let { host ->
            host == "m.malink.cn" ||
                host == "device.malink.cn" ||
                host == "detail-applink.vivo.com.cn"
        }

    private fun isWebViewLoadableUrl(url: String): Boolean =
        url.startsWith("http://") ||
            url.startsWith("https://") ||
            url.startsWith("wvjbscheme://") ||
            url.startsWith("file:///")

    /**
     * Returns the scheme with its "://" suffix, or "" when the separator is absent.
     */
    private fun getProtocol(url: String): String {
        val index = url.indexOf("://")
        return if (index < 0) "" else url.substring(0, index + "://".length)
    }
}
