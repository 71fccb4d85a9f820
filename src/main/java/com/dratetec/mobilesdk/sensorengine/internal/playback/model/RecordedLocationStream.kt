package com.dratetec.mobilesdk.sensorengine.internal.playback.model

/**
 * Which location stream a recorded location came from (the names its callers use).
 */
enum class RecordedLocationStream {
    LOCATION,
    B,
    C,
}
