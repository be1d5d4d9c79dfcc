/*
 * Appends a log message, with or without a leading newline, then scrolls the log to its end.
 */
package com.briteto.parent.adbactivation

import android.view.View

internal fun AdbActivateActivity.appendInfo(noLine: Boolean, message: String): Boolean {
    if (noLine) {
        binding.logView.append(message)
    } else {
        binding.logView.append("\n$message")
    }
    // Posted so the scroll runs after the new text is laid out; returns whether it was queued.
    return binding.scrollView.post {
        binding.scrollView.fullScroll(View.FOCUS_DOWN)
    }
}
