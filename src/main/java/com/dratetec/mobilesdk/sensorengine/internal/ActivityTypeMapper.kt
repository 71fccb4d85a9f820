/*
 * Maps the integer activity codes of Play services' DetectedActivity onto the SDK's
 * DetectedActivityType enum. Any code outside the eight known constants is reported to the
 * listener and returns UNMATCHED.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.android.gms.location.DetectedActivity
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.DetectedActivityType
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.DetectedActivityType.*

class ActivityTypeMapper(
    internal val filterEngineTimeProvider: ClockSource,
    private val unmatchedActivitiesTracker: ActivityTypeListener
) {
    fun toActivityType(activityType: Int): DetectedActivityType = when(activityType) {
        DetectedActivity.IN_VEHICLE -> IN_VEHICLE
        DetectedActivity.ON_BICYCLE -> ON_BICYCLE
        DetectedActivity.ON_FOOT -> ON_FOOT
        DetectedActivity.STILL -> STILL
        DetectedActivity.TILTING -> TILTING
        DetectedActivity.WALKING -> WALKING
        DetectedActivity.RUNNING -> RUNNING
        DetectedActivity.UNKNOWN -> UNKNOWN
        else -> {
            // The raw code goes to the listener because the UNMATCHED result alone loses which
            // value arrived.
            unmatchedActivitiesTracker.onActivityType(activityType)
            UNMATCHED
        }
    }
}
