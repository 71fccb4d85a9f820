package com.dratetec.mobilesdk.ubi.api.trip.error

/**
 * Exception indicating that a trip could not be found.
 */
class TripNotFoundError(tripId: String) : Exception("Trip not found with the provided id $tripId.")
