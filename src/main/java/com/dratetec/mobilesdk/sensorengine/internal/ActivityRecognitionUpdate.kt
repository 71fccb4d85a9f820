package com.dratetec.mobilesdk.sensorengine.internal

import com.google.android.gms.location.ActivityRecognitionResult

/** One activity recognition result: its detected activities, most probable first, and its time. */
internal class ActivityRecognitionUpdate(private val result: ActivityRecognitionResult) : SampleBatch {
    override fun samples(): List<DualIntProvider> = result.probableActivities.map { DetectedActivityWrapper(it) }

    override fun timestamp(): Long = result.time
}
