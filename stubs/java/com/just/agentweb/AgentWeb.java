// Stand-in for AgentWeb (com.just.agentweb): only the URL loader the code reaches through getAgentWeb().m()
// (a() reloads, b(url) loads), thin over the page's WebView.
package com.just.agentweb;

import android.webkit.WebView;

public class AgentWeb {
    private final UrlLoader urlLoader;

    public AgentWeb(WebView webView) {
        urlLoader = new UrlLoader(webView);
    }

    public UrlLoader m() {
        return urlLoader;
    }

    public static class UrlLoader {
        private final WebView webView;

        UrlLoader(WebView webView) {
            this.webView = webView;
        }

        public void a() {
            webView.reload();
        }

        public void b(String url) {
            webView.loadUrl(url);
        }
    }
}
