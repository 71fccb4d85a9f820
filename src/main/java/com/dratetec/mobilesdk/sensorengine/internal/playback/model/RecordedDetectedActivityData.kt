package com.dratetec.mobilesdk.sensorengine.internal.playback.model

/**
 * One detected activity of a recorded activity-recognition result.
 */
data class RecordedDetectedActivityData(
    val type: Int,
    val confidence: Int,
)
