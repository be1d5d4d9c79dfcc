/*
 * Holds a card's remote audio use count and its update time.
 */
package com.briteto.parent.remoteaudio

import androidx.annotation.Keep

@Keep
data class RemoteAudioUsage(
    var CardNo: String = "",
    var Count: Int = 0,
    var UpdateTime: String = ""
)
