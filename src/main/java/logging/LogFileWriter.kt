package logging

import com.drabelia.mkbase.logger.LogUtils

/** Writes one line to the app's log file (LogUtils.saveLog). */
object LogFileWriter {
    fun write(level: String, tag: String, msg: String) = LogUtils.saveLog(level, tag, msg)
}
