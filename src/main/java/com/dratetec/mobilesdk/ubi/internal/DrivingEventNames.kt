/*
 * Holds the string codes that identify driving event types; DrivingEventType takes its values from
 * them, so editing one changes what the Room converter writes and accepts.
 */
package com.dratetec.mobilesdk.ubi.internal

/**
 * Constants for driving event type names.
 */
object DrivingEventNames {
    const val DISTRACTION_LABEL = "DISTRACTION"
    const val HAND_HELD_CALLING_LABEL = "PHONE_CALL_IN_HAND"
    const val HANDS_FREE_CALLING_LABEL = "PHONE_CALL_HANDS_FREE"
    const val PHONE_HANDLING_LABEL = "NON_CALL_PHONE_USAGE"
    const val ACCELERATION_LABEL = "ACCELERATION"
    const val SPEEDING_LABEL = "SPEEDING"
    const val DANGEROUS_MANEUVER_LABEL = "DANGEROUSMANEUVER"
    const val HARSH_BRAKING_LABEL = "BRAKE"
    const val DANGEROUS_TIME_LABEL = "HRDT"
}
