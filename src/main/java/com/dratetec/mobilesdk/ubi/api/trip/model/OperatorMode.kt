package com.dratetec.mobilesdk.ubi.api.trip.model

/**
 * Describes the user's role during a given trip.
 */
enum class OperatorMode {
    /**
     * UNSET is declared first, so it has ordinal 0.
     */
    UNSET,
    UNKNOWN,
    DRIVER,
    PASSENGER
}
