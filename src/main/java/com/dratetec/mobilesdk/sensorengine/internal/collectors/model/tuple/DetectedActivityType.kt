/*
 * The activity types a user activity tuple can name as detected.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

enum class DetectedActivityType {
    IN_VEHICLE,
    ON_BICYCLE,
    ON_FOOT,
    STILL,
    TILTING,
    WALKING,
    RUNNING,
    UNKNOWN,
    UNMATCHED
}
