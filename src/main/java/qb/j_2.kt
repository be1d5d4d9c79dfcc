package qb

import webview.WebViewOptions

/** The page set-up of the app's H5 pages opened from child settings: no native navigation bar. */
fun j_2(mask: Int): WebViewOptions = WebViewOptions(false, mask)
