// Stand-in for the app's event reporter to its ad-attribution SDK (package report; an ad service, not rebuilt):
// each event the app reports is written to the log, and only once the SDK stand-in is started.
package report;

import android.util.Log;
import org.json.JSONObject;
import sdk.SdkInitializer;

public class EventReporter {
    private static final String TAG = "EventReporter";

    public static void onEventLogin(String method, boolean success) {
        log("login method=" + method + " success=" + success);
    }

    public static void onEvent(String name, JSONObject values) {
        log(name + " " + values);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String payType,
                                       String currency, boolean success, int amount) {
        log("purchase type=" + type + " name=" + name + " id=" + id + " num=" + num + " payType=" + payType
                + " currency=" + currency + " success=" + success + " amount=" + amount);
    }

    private static void log(String event) {
        if (SdkInitializer.isInitialized()) {
            Log.i(TAG, event);
        }
    }
}
