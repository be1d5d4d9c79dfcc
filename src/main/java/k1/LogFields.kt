package k1

import com.drabelia.mkbase.logger.LogUtils

/** Log lines of the iOS USB bridges; LogUtils does the work. */
object LogFields {
    fun info(tag: String, msg: String) = LogUtils.info(tag, msg)

    fun error(tag: String, msg: String) = LogUtils.error(tag, msg)
}
