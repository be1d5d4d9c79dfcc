// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge): the obfuscated name the decompiled
// CallbackHolder uses for CallBackFunction.
package com.github.lzyzsd.jsbridge

typealias d = CallBackFunction
