// Stand-in for Aliyun Cloud Push's service (not served): register gives this install a device id (made once, kept in
// preferences) and bindAccount ties an account to it. No push server exists here, so nothing is sent to one;
// messages reach the app as the broadcasts that MessageReceiver reads.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public class CloudPushService {
    private Context context;
    private String account = "";

    public void attach(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("cloud_push", Context.MODE_PRIVATE);
    }

    public void register(Context context, CommonCallback callback) {
        if (this.context == null) attach(context.getApplicationContext());
        if (prefs().getString("deviceId", "").isEmpty()) {
            prefs().edit().putString("deviceId", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        if (callback != null) callback.onSuccess(getDeviceId());
    }

    /** Empty until register has run. */
    public String getDeviceId() {
        return context == null ? "" : prefs().getString("deviceId", "");
    }

    public void bindAccount(String account, CommonCallback callback) {
        if (getDeviceId().isEmpty()) {
            if (callback != null) callback.onFailed("-1", "push service not registered");
            return;
        }
        this.account = account;
        if (callback != null) callback.onSuccess(account);
    }

    public void unbindAccount(CommonCallback callback) {
        account = "";
        if (callback != null) callback.onSuccess("");
    }

    public String getAccount() {
        return account;
    }
}
