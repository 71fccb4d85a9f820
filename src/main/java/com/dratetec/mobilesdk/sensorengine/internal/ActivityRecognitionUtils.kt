/*
 * Checks whether an activity-recognition result means walking or running, using only its first
 * prediction, and offers the same check as a static call.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData

fun ActivityRecognitionData.isWalkingOrRunning(): Boolean {
    val walkingOrRunning = setOf("WALKING", "ON_FOOT", "RUNNING")

    return predictions.firstOrNull()?.let { prediction ->
        if (prediction.confidence >= 80) {
            walkingOrRunning.contains(prediction.type)
        } else {
            null
        }
    } ?: false
}

/** [isWalkingOrRunning] in the static form the state mappers call. */
object ActivityRecognitionUtils {
    fun isWalkingOrRunning(data: ActivityRecognitionData) = data.isWalkingOrRunning()
}
