package com.drabelia.mkbase.utils

/** `"text".toast()`: shows the text as a short toast. */
fun String?.toast() = ToastUtils.show(this)
