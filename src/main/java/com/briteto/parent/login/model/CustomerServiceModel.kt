/*
 * Wraps a customer-service response: status, code, message, unread-count data and timestamp.
 */
package com.briteto.parent.login.model

class CustomerServiceModel {
    var success: Boolean = true
    var code: Int = 0
    var message: String = ""
    var data: CustomerServiceCountModel = CustomerServiceCountModel()
    var timestamp: Long = 0
}
