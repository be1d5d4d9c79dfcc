// Stand-in for the app's per-activity start of its ad-attribution SDK (package sdk; an ad service, not rebuilt):
// it starts the SDK stand-in if the app has not yet.
package sdk;

import android.app.Activity;
import android.content.Context;

public class AppSdkHelper {
    public static final AppSdkHelper instance = new AppSdkHelper();

    public void initSdk(Context context, Activity activity) {
        if (!SdkInitializer.isInitialized()) {
            SdkInitializer.initialize(context);
        }
    }
}
