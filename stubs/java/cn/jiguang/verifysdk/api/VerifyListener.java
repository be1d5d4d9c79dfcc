// Stand-in for JVerification's sign-in callback (cn.jiguang.verifysdk, a carrier sign-in service, not served):
// code 6000 hands a token for the app's server, other codes a failure.
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface VerifyListener {
    void onResult(int code, String token, String operator, JSONObject extra);
}
