package com.dratetec.mobilesdk.ubi.api.trip.model

/**
 * Enumerates the kinds of in-trip events.
 */
enum class TripEventType {
    /**
     * These values key TripOverview.eventSummary and set TripEvent.type.
     */
    ACCELERATION,
    DANGEROUS_MANEUVER,
    DANGEROUS_TIME,
    DISTRACTION,
    HAND_HELD_CALLING,
    HANDS_FREE_CALLING,
    HARSH_BRAKING,
    PHONE_HANDLING,
    SPEEDING
}
