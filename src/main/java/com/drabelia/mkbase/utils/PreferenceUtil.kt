/*
 * Property delegate that maps one Kotlin property to one SharedPreferences key, reading on each
 * get and writing on each set. The key is the name argument, not the property name, and the file
 * defaults to the getAppNameFix name.
 */
package com.drabelia.mkbase.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

class PreferenceUtil<T>(
    private val name: String,
    private val defaultValue: T,
    private val spName: String = AppUtils.getAppNameFix()
) {
    private val prefs: SharedPreferences by lazy {
        AppContext.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE)
    }

    /**
     *得到
     */
    private fun read(name: String, defaultValue: T): T {
        // The default selects the getter, so one key must always be used with the same type of
        // default.
        return when (defaultValue) {
            is Long -> prefs.getLong(name, defaultValue) as T
            is String -> prefs.getString(name, defaultValue) as T
            is Int -> prefs.getInt(name, defaultValue) as T
            is Boolean -> prefs.getBoolean(name, defaultValue) as T
            is Float -> prefs.getFloat(name, defaultValue) as T
            is Double -> prefs.getLong(name, defaultValue.toRawBits()).let { Double.fromBits(it) as T }
            else -> throw IllegalArgumentException("This type of data cannot be saved!")
        }
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return read(name, defaultValue)
    }

    /**
     * 存入
     */
    @SuppressLint("CommitPrefEdits")
    private fun write(name: String, value: T) {
        // The branch is chosen from the assigned value, not the default, so assigning null to a
        // nullable property throws instead of clearing the key.
        when (value) {
            is Long -> prefs.edit().putLong(name, value).apply()
            is String -> prefs.edit().putString(name, value).apply()
            is Int -> prefs.edit().putInt(name, value).apply()
            is Boolean -> prefs.edit().putBoolean(name, value).apply()
            is Float -> prefs.edit().putFloat(name, value).apply()
            is Double -> prefs.edit().putLong(name, value.toRawBits()).apply()
            else -> throw IllegalArgumentException("This type of data cannot be saved!")
        }
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        write(name, value)
    }
}
