package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.google.android.gms.location.DetectedActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The activity updates of [collector]'s recognition client, each turned into
 * [ActivityRecognitionData] with the battery level.
 */
class RecognitionUpdatesFlow(
    private val updates: Flow<*>,
    private val collector: RecognitionIntervalProvider,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        updates.collect { update ->
            val batch = update as SampleBatch
            collector.emit(
                ActivityRecognitionData(
                    trackingConfigVersion = "5.9.0",
                    predictions = batch.samples().map { activity ->
                        ActivityRecognitionData.Predictions(activityName(activity.getType()), activity.getConfidence())
                    },
                    timeUnixEpoch = batch.timestamp(),
                    trackingState = "UNKNOWN",
                    batteryLevel = this.collector.batteryInfo.getScore(),
                )
            )
        }
    }

    // The names the engine's readers compare (the UBI states' rules and the state timeout read
    // "AUTOMOTIVE", the pablo emitter "STATIONARY", "BIKING", "ON_FOOT", "WALKING", "RUNNING").
    private fun activityName(type: Int): String = when (type) {
        DetectedActivity.IN_VEHICLE -> "AUTOMOTIVE"
        DetectedActivity.ON_BICYCLE -> "BIKING"
        DetectedActivity.ON_FOOT -> "ON_FOOT"
        DetectedActivity.STILL -> "STATIONARY"
        DetectedActivity.TILTING -> "TILTING"
        DetectedActivity.WALKING -> "WALKING"
        DetectedActivity.RUNNING -> "RUNNING"
        else -> "UNKNOWN"
    }
}
