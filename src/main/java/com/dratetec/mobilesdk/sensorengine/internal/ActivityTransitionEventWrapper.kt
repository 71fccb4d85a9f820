/*
 * Adapts a Play services ActivityTransitionEvent to SampleMetadata, handing its elapsed realtime
 * nanos, activity type and transition type out through the interface getters.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.android.gms.location.ActivityTransitionEvent

class ActivityTransitionEventWrapper(
    private val src: ActivityTransitionEvent
) : SampleMetadata {

    private val elapsedRealTimeNanos: Long = src.elapsedRealTimeNanos

    override fun getTimestampMillis(): Long =
        elapsedRealTimeNanos

    override fun getSampleCount(): Int =
        src.activityType

    override fun getBatchSize(): Int =
        src.transitionType
}
