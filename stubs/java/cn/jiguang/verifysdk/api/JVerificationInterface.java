// Stand-in for JVerification (cn.jiguang.verifysdk, one-tap sign-in through the carrier, not served): there is no
// carrier service here, so init answers that verification is unavailable and the app keeps its other sign-ins.
package cn.jiguang.verifysdk.api;

import android.app.Activity;
import android.content.Context;

public class JVerificationInterface {
    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        if (callback != null) {
            callback.onResult(8004, "verification service not available");
        }
    }

    /** The carrier's answer when one-tap sign-in can't be had on this network. */
    static final int NOT_SUPPORTED = 2016;

    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(boolean autoFinish, Context context, int timeout, PreLoginListener listener) {
        if (listener != null) {
            listener.onResult(NOT_SUPPORTED, "verification service not available", null);
        }
    }

    /** No auth page can open: the listener hears at once that the number can't be verified. */
    public static void loginAuth(Activity activity, boolean autoFinish, VerifyListener listener, AuthPageEventListener events) {
        if (listener != null) {
            listener.onResult(NOT_SUPPORTED, "verification service not available", null, null);
        }
    }

    public static void dismissLoginAuthActivity() {
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }
}
