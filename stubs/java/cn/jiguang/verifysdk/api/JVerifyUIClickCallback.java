// Stand-in for JVerification's custom-view click callback (cn.jiguang.verifysdk, a carrier sign-in service, not served).
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
