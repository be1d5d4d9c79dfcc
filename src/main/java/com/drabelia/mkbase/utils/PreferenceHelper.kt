/*
 * Reads and writes single values in a private SharedPreferences file named after the app package.
 * Both methods choose the typed getter or putter from the runtime type of the argument, so only
 * Long, String, Int, Boolean and Float are supported.
 */
package com.drabelia.mkbase.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

class PreferenceHelper {
    companion object {
        val packageName: String = AppUtils.getAppPackageName()
        
        val prefs: SharedPreferences by lazy {
            AppContext.getContext().getSharedPreferences(packageName, Context.MODE_PRIVATE)
        }

        /**
         * 得到
         * @param key String
         * @param default T
         * @return T
         */
        operator fun <T> get(key: String, default: T): T = with(prefs) {
            return when (default) {
                is Long -> getLong(key, default as Long) as T
                is String -> getString(key, default as String) as T
                is Int -> getInt(key, default as Int) as T
                is Boolean -> getBoolean(key, default as Boolean) as T
                is Float -> getFloat(key, default as Float) as T
                else -> throw IllegalArgumentException("This type of data cannot be saved!")
            }
        }

        /**
         * 存入
         * @param key String
         * @param value T
         */
        @SuppressLint("CommitPrefEdits")
        fun <T> put(key: String, value: T) = with(prefs.edit()) {
            when (value) {
                is Long -> putLong(key, value).apply()
                is String -> putString(key, value).apply()
                is Int -> putInt(key, value).apply()
                is Boolean -> putBoolean(key, value).apply()
                is Float -> putFloat(key, value).apply()
                else -> throw IllegalArgumentException("This type of data cannot be saved!")
            }
        }
    }
}
