/*
 * Ties each tracked event kind to its string code; DrivingEventTypeConverter stores and looks up
 * entries by value, so each value has to stay distinct.
 */
package com.dratetec.mobilesdk.ubi.internal

/**
 * Represents the driving behavior events tracked by the sdk
 */
internal enum class DrivingEventType(val value: String) {
    ACCELERATION(DrivingEventNames.ACCELERATION_LABEL),
    DANGEROUS_MANEUVER(DrivingEventNames.DANGEROUS_MANEUVER_LABEL),
    DANGEROUS_TIME(DrivingEventNames.DANGEROUS_TIME_LABEL),
    /**
     * Same string as DrivingEventNames.DISTRACTION_LABEL.
     */
    DISTRACTION("DISTRACTION"),
    HAND_HELD_CALLING(DrivingEventNames.HAND_HELD_CALLING_LABEL),
    HANDS_FREE_CALLING(DrivingEventNames.HANDS_FREE_CALLING_LABEL),
    HARSH_BRAKING(DrivingEventNames.HARSH_BRAKING_LABEL),
    PHONE_HANDLING(DrivingEventNames.PHONE_HANDLING_LABEL),
    SPEEDING(DrivingEventNames.SPEEDING_LABEL),
}
