package com.drabelia.mkbase.utils

/** The decompiled name of the preference property delegate. */
typealias i_2<T> = PreferenceUtil<T>
