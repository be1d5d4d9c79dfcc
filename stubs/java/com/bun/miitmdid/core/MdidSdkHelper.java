// Stand-in for the MSA OAID library (com.bun.miitmdid, a local AAR with a native part, not served): it keeps the
// certificate it is given and reports whether one was given. It has no native library (see OaidUtils.initMsaSdk).
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    private static String cert = "";

    public static boolean InitCert(Context context, String certPem) {
        cert = certPem == null ? "" : certPem;
        return !cert.isEmpty();
    }
}
