// Stand-in for AgentWeb (com.just.agentweb): the obfuscated LogUtils whose c(tag, message) logs at info level.
package com.just.agentweb;

import android.util.Log;

public final class g0_2 {
    private g0_2() {
    }

    public static void c(String tag, String message) {
        Log.i(tag, message);
    }
}
