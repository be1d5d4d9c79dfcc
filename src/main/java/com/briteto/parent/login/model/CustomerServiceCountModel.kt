/*
 * Holds one user's unread customer-service message count and its timestamp.
 */
package com.briteto.parent.login.model

class CustomerServiceCountModel {
    var user_id: String=""
    var unread_count: Int=0
    var timestamp: Long = 0
}
