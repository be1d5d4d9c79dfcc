package com.drabelia.mkbase.utils

/** The mainland mobile-number check of the sign-in and password screens: 11 digits starting with 1. */
object PhoneUtils {
    private val MOBILE = Regex("^1\\d{10}$")

    fun isMobileNumber(phone: String?): Boolean = phone != null && MOBILE.matches(phone)

    fun isPhoneNumber(phone: String?): Boolean = isMobileNumber(phone)
}
