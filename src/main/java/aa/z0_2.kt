package aa

import com.drabelia.mkbase.logger.LogUtils

/** The body of LogUtils.saveLog(level, tag, msg) as the decompiled WebUrlOverrideHandler hands it to launch. */
class z0_2(
    private val level: String,
    private val tag: String,
    private val msg: String,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    @Suppress("UNUSED_PARAMETER") flags: Int
) {
    fun invoke() = LogUtils.saveLog(level, tag, msg)
}
