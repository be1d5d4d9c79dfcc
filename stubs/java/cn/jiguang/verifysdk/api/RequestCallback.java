// Stand-in for JVerification's result callback (cn.jiguang.verifysdk, a carrier sign-in service, not served).
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
