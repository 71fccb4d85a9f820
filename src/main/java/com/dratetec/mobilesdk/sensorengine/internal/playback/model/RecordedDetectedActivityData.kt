/*
 * Holds one recorded activity's type and confidence and serves them through DualIntProvider.
 */
package com.dratetec.mobilesdk.sensorengine.internal.playback.model

import com.dratetec.mobilesdk.sensorengine.internal.DualIntProvider

/**
 * One detected activity of a recorded activity-recognition result.
 */
data class RecordedDetectedActivityData(
    @get:JvmName("recordedType") val type: Int,
    @get:JvmName("recordedConfidence") val confidence: Int,
) : DualIntProvider {
    /**
     * The JvmName on the property getters frees the JVM names getType and getConfidence for these
     * overrides, which avoids a signature clash.
     */
    override fun getType() = type

    override fun getConfidence() = confidence
}
