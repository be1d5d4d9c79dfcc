// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge, JitPack only, not served): a WebView whose page
// and app call each other's named handlers. The page side is window.WebViewJavascriptBridge
// (registerHandler(name, fn), callHandler(name, data, callback)), put in by BridgeWebViewClient; it talks to the
// app through WebView's JavaScript interface "WebViewJavascriptBridgeNative", and the app answers it with
// evaluateJavascript.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    public static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";
    static final String PAGE_SIDE = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var N=window." + NATIVE_NAME + ",cbs={},hs={},n=0;"
            + "function s(d){return d==null?null:(typeof d==='string'?d:JSON.stringify(d));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,h){hs[name]=h;},"
            + "callHandler:function(name,data,cb){var id=null;if(cb){id='cb_'+(++n)+'_'+Date.now();cbs[id]=cb;}"
            + "N.send(name,s(data),id);},"
            + "_handleResponseFromNative:function(id,data){var cb=cbs[id];if(cb){delete cbs[id];cb(data);}},"
            + "_handleMessageFromNative:function(m){var h=hs[m.handlerName];"
            + "var r=function(d){if(m.callbackId)N.respond(m.callbackId,s(d));};if(h)h(m.data,r);else r(null);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler; its answer comes back to responseCallback. */
    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (responseCallback != null) {
                String callbackId = "native_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException ignored) {
        }
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message + ");", null);
    }

    void injectBridge() {
        evaluateJavascript(PAGE_SIDE, null);
    }

    private void answerPage(String callbackId, String data) {
        evaluateJavascript("WebViewJavascriptBridge._handleResponseFromNative(" + JSONObject.quote(callbackId)
                + "," + (data == null ? "null" : JSONObject.quote(data)) + ");", null);
    }

    /** What the page calls; WebView calls it off the main thread, so the work is posted to the main thread. */
    private class NativeSide {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(() -> {
                CallBackFunction answer = callbackId == null ? value -> { } : value -> answerPage(callbackId, value);
                BridgeHandler handler = handlers.get(handlerName);
                if (handler != null) {
                    handler.handler(data, answer);
                } else {
                    answer.onCallBack(null);
                }
            });
        }

        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            mainHandler.post(() -> {
                CallBackFunction callback = responseCallbacks.remove(callbackId);
                if (callback != null) {
                    callback.onCallBack(data);
                }
            });
        }
    }
}
