/*
 * Subclasses the JsBridge web view so that every constructor runs one shared setup after the
 * superclass is built. The setup turns off password saving in the settings and removes three
 * JavaScript interfaces by name.
 */
package com.drabelia.mkwebview;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class FixedBridgeWebView extends BridgeWebView {

    /**
     * Returns the context unchanged; all three constructors pass through it before calling super.
     */
    private static Context getFixedContext(Context context) {
        return context;
    }

    public FixedBridgeWebView(Context context) {
        super(getFixedContext(context));
        initCommon();
    }

    public FixedBridgeWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
        initCommon();
    }

    public FixedBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
        initCommon();
    }

    private void initCommon() {
        getSettings().setSavePassword(false);
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }
}
