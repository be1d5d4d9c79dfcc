package com.drabelia.mkbase.utils

/** m.c: a short toast (ToastUtils.showShort). */
object m {
    @JvmStatic
    fun c(message: String?) = ToastUtils.showShort(message)
}
