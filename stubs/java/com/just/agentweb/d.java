// Stand-in for AgentWeb (com.just.agentweb; the served agentweb-core has other names): the obfuscated
// AgentWebConfig whose a(context) clears the WebView's disk cache.
package com.just.agentweb;

import android.content.Context;
import android.webkit.WebStorage;
import android.webkit.WebView;

import java.io.File;

public final class d {
    private d() {
    }

    public static void a(Context context) {
        try {
            new WebView(context).clearCache(true);
        } catch (Throwable ignored) {
            // off the main thread no WebView can be made; the directories below still go
        }
        WebStorage.getInstance().deleteAllData();
        delete(new File(context.getCacheDir(), "WebView"));
        delete(new File(context.getCacheDir(), "org.chromium.android_webview"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
