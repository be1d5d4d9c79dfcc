/*
 * Holds one guardian's contact fields together with a loosely typed master flag that
 * normalizedIsMaster reduces to a nullable Boolean.
 */
package com.briteto.parent.childsettings.manager

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

import java.util.Locale

/**
 * 家庭亲友实体
 */
@Keep
class GuardianRelationship {
    @SerializedName("UserId") var userId: String =""
    @SerializedName("Name") var name: String =""
    @SerializedName("PhoneNumber") var phoneNumber: String =""
    @SerializedName("Mail") var mail: String =""

    @SerializedName("IsMaster") var isMaster: Any? = null

    /**
     * Numbers are truncated first, so 0.5 becomes 0 and gives false, while 2.7 becomes 2 and gives
     * true. Any text outside the eight listed words, or any other type, gives null.
     */
    fun normalizedIsMaster(): Boolean? =
        when (val value = isMaster) {
            is Boolean -> value
            is Number -> value.toInt() != 0
            is String -> when (value.trim().lowercase(Locale.ROOT)) {
                "1", "true", "yes", "on" -> true
                "0", "false", "no", "off" -> false
                else -> null
            }
            else -> null
        }

}
