// Stand-in for the app's start of its ad-attribution SDK (package sdk; the SDK is an ad service, not rebuilt here):
// after the agreement it marks the SDK started, and EventReporter then logs the events the app reports.
package sdk;

import android.content.Context;
import android.util.Log;

public class SdkInitializer {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
        Log.i("SdkInitializer", "ad-attribution SDK stand-in started for " + context.getPackageName());
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
