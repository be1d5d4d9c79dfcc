// Stand-in for JVerification's pre-login callback (cn.jiguang.verifysdk, a carrier sign-in service, not served).
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface PreLoginListener {
    void onResult(int code, String content, JSONObject extra);
}
