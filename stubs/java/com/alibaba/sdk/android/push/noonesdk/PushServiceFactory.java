// Stand-in for Aliyun Cloud Push (com.alibaba.sdk.android.push, served only by its maker's repository): one push
// service per process. There is no push server here; see CloudPushService for what the service keeps.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static final CloudPushService service = new CloudPushService();

    public static void init(Context context) {
        service.attach(context.getApplicationContext());
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
