package com.drabelia.mkbase.utils

/** Preference property delegate: `var x by SpDelegate("key", default)`, stored like [PreferenceUtil]. */
typealias SpDelegate<T> = PreferenceUtil<T>

/** The same delegate under the name MainActivity uses. */
typealias PreferenceDelegate<T> = PreferenceUtil<T>
