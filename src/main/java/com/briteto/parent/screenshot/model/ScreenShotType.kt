package com.briteto.parent.screenshot.model

/**
 * What ScreenRecordActivity shows live from the selected child's device: its screen, its camera or
 * its microphone.
 */
enum class ScreenShotType {
    ScreenRecord,
    CameraRecord,
    AudioRecord
}
