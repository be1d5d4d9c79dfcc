/*
 * Holds a card's remote camera use count and its update time.
 */
package com.briteto.parent.remotephoto

import androidx.annotation.Keep

@Keep
data class RemoteCameraUsage(
    var CardNo: String = "",
    var Count: Int = 0,
    var UpdateTime: String = ""
)
