/*
 * Turns each activity-recognition batch into one UserActivityTuple. The tuple holds every
 * converted sample plus summary confidences chosen by activity type, stamped with the converter's
 * time provider, and is passed on to the downstream collector.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.DetectedActivityType
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.DetectedUserActivity
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.UserActivityTuple
import kotlinx.coroutines.flow.FlowCollector
import com.dratetec.mobilesdk.sensorengine.internal.TimeUnitConverter.toMillis

/**
 * Maps each activity-recognition result to a [UserActivityTuple] holding the
 * per-type confidences and forwards it to [downstream].
 */
class UserActivityTupleCollector(
    private val downstream: FlowCollector<Any?>,
    private val activityClassifier: RecognitionFlowFactory,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value that is not a SampleBatch throws ClassCastException here.
        val samples = (value as SampleBatch).samples().map { sample ->
            DetectedUserActivity(
                confidence = sample.getConfidence(),
                type = activityClassifier.userActivityConverter.toActivityType(sample.getType()),
            )
        }

        // Example: with STILL 80, IN_VEHICLE 15 and UNMATCHED 5, the result is userActivity 80 as
        // STILL, motion 15 (UNMATCHED counts there), standingStill 80 and intransit 15.
        // standingStill takes the last STILL sample, not the highest. An empty batch yields zeros
        // and UNMATCHED.
        val tuple = UserActivityTuple(
            timestamp = activityClassifier.userActivityConverter.filterEngineTimeProvider.toMillis(),
            userActivityProbability = samples
                .filterNot { it.type == DetectedActivityType.UNMATCHED }
                .maxByOrNull { it.confidence }?.confidence ?: 0,
            detectedUserActivity = samples
                .filterNot { it.type == DetectedActivityType.UNMATCHED }
                .maxByOrNull { it.confidence }?.type ?: DetectedActivityType.UNMATCHED,
            motionProbability = samples
                .filterNot { it.type == DetectedActivityType.STILL }
                .maxByOrNull { it.confidence }?.confidence ?: 0,
            standingStillProbability = samples
                .filter { it.type == DetectedActivityType.STILL }
                .map { it.confidence }
                .lastOrNull() ?: 0,
            intransitProbability = samples
                .filter { it.type == DetectedActivityType.IN_VEHICLE }
                .maxByOrNull { it.confidence }?.confidence ?: 0,
            detectedUserActivities = samples,
        )

        // One tuple is emitted per batch, even when the batch is empty.
        downstream.emit(tuple)
    }
}
