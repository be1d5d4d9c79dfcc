// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge, JitPack only, not served): the answer to one
// bridge call, sent back to the side that made it.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
