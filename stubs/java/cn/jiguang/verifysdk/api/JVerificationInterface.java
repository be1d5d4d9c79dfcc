// Stand-in for JVerification (cn.jiguang.verifysdk, one-tap sign-in through the carrier, not served): there is no
// carrier service here, so init answers that verification is unavailable and the app keeps its other sign-ins.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        if (callback != null) {
            callback.onResult(8004, "verification service not available");
        }
    }
}
