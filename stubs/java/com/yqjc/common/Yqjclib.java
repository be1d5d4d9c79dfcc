// Stand-in for com.yqjc.common.Yqjclib, the native library that supplies the request-signing keys: it can't be
// had, so it supplies no key (empty strings) and the backend stand-in checks no signature.
package com.yqjc.common;

import android.content.Context;

public class Yqjclib {
    public static void init(Context context) {
    }

    public static String getSignKey() {
        return "";
    }

    public static String getSignKeyN() {
        return "";
    }
}
