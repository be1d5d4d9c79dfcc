// Stand-in for JVerification's auth-page event callback (cn.jiguang.verifysdk, a carrier sign-in service, not served).
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {
    void onEvent(int cmd, String msg);
}
