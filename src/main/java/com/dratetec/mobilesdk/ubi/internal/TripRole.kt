package com.dratetec.mobilesdk.ubi.internal

/**
 * Represents the device user's role during a trip event.
 */
internal enum class TripRole(val value: String) {
    /**
     * The role has not been specified.
     */
    UNSET("UNSET"),
    /**
     * The device user's role could not be determined.
     */
    UNKNOWN("UNKNOWN"),
    /**
     * The device user was controlling the vehicle.
     */
    DRIVER("DRIVER"),
    /**
     * The device user is a passenger.
     */
    PASSENGER("PASSENGER")
}
