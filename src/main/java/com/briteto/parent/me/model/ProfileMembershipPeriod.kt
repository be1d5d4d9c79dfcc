package com.briteto.parent.me.model

/**
 * Plan period of a membership product type, as ProfileMembershipLogic.period reads it.
 */
enum class ProfileMembershipPeriod {
    YEAR,
    QUARTER,
    MONTH,
    UNKNOWN
}
