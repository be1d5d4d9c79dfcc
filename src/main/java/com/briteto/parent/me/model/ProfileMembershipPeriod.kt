/*
 * The length of a membership product, read from its product type.
 */
package com.briteto.parent.me.model

enum class ProfileMembershipPeriod { YEAR, QUARTER, MONTH, UNKNOWN }
