// Stand-in for HMS AppGallery's update client (com.huawei.hms.jos, an app store service, not served): there is no
// store here, so a check always answers that no update is available (status 3, no update info).
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class JosApps {
    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient();
    }

    public static class AppUpdateClient {
        public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
            callback.onUpdateInfo(new Intent().putExtra("status", 3));
        }

        public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        }
    }
}
