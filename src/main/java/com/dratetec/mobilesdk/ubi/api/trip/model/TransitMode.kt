package com.dratetec.mobilesdk.ubi.api.trip.model

/**
 * Enumerates the mode of transit used during a trip.
 */
enum class TransitMode {
    /**
     * As in OperatorMode, UNSET comes first and has ordinal 0.
     */
    UNSET,
    UNKNOWN,
    CAR,
    PUBLIC_TRANSIT,
    TRAIN,
    BUS,
    SUBWAY,
    BIKE,
    MOTORCYCLE,
    FOOT,
    AIRPLANE,
    RIDESHARE,
    PASSENGER,
    OTHER
}
