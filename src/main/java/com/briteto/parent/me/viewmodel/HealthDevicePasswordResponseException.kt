package com.briteto.parent.me.viewmodel

/**
 * The security-info endpoint answered with a non-success code, or with no valid record.
 */
class HealthDevicePasswordResponseException(val code: Int, msg: String) : Exception(msg)
