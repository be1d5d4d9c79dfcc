package util

import android.content.Context
import androidx.fragment.app.Fragment
import app.util.getString2

/** `getString(fragment, R.string.x)`: the fragment's string, as app.util's [getString2]. */
fun getString(fragment: Fragment, resId: Int): String = fragment.getString2(resId)

/** `getResString(activity, R.string.x)`. */
fun getResString(context: Context, resId: Int): String = context.getString(resId)
