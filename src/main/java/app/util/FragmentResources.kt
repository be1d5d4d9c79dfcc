package app.util

import androidx.fragment.app.Fragment

/** The resource look-ups of a fragment under the names the login screens call: the same work as [getString2], [getColor], [getDimensionPixelSize2]. */
fun Fragment.getResString(resId: Int): String = getString2(resId)

fun Fragment.getResColor(resId: Int): Int = getColor(resId)

fun Fragment.dimenPx(resId: Int): Int = getDimensionPixelSize2(resId)
