package com.briteto.parent.log

import com.drabelia.mkbase.logger.LogUtils

/** Log lines kept on the device only (LogUtils.saveLog), not sent anywhere. */
object LogSender {
    @JvmStatic
    fun sendLocalOnly(tag: String, msg: String, level: String) = LogUtils.saveLog(level, tag, msg)
}
