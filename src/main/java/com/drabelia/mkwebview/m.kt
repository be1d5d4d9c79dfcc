package com.drabelia.mkwebview

/** A click handler that runs [onClick] when there is one. */
class m(private val flags: Int, private val onClick: (() -> Any?)?) : () -> Any? {
    override fun invoke(): Any? = onClick?.invoke()
}
