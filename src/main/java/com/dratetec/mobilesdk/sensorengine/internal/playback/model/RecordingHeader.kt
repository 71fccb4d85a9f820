package com.dratetec.mobilesdk.sensorengine.internal.playback.model

/**
 * A recording's "header": the clocks when recording began (wall clock in milliseconds, elapsed
 * realtime in nanoseconds), and the platform and format version the playback reader accepts.
 */
data class RecordingHeader(
    val minFrameTimeInMillis: Long,
    val duration: Long,
    val platform: String = "Android",
    val version: Int = 1,
)
