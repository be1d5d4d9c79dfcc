// Stand-in for the Fragmentation library's SupportFragment.hideSoftInput (com.weikaiyun.fragmentation, JitPack only),
// under the obfuscated name h() that MainLoginFragment calls: hides the soft keyboard of the fragment's window.
package com.weikaiyun.fragmentation

import android.content.Context
import android.view.inputmethod.InputMethodManager

fun SupportFragment.h() {
    val view = activity?.currentFocus ?: view ?: return
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}
