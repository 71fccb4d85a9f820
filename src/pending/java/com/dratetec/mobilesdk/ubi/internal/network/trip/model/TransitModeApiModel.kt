package com.dratetec.mobilesdk.ubi.internal.network.trip.model

import com.dratetec.mobilesdk.ubi.internal.TransitModeApiModelSerializer

import kotlinx.serialization.Serializable

@Serializable(with = TransitModeApiModelSerializer::class)
enum class TransitModeApiModel(
    val value: String,
) {
    UNSET("UNSET"),
    UNKNOWN("UNKNOWN"),
    CAR("CAR"),
    PUBLIC_TRANSIT("PUBLIC_TRANSIT"),
    TRAIN("TRAIN"),
    BUS("BUS"),
    SUBWAY("SUBWAY"),
    BIKE("BIKE"),
    MOTORCYCLE("MOTORCYCLE"),
    FOOT("FOOT"),
    AIRPLANE("AIRPLANE"),
    /**
     * From here on, value differs from the constant name: RIDESHARE carries CAR_RIDESHARE. Name
     * and value are not interchangeable for these entries.
     */
    RIDESHARE("CAR_RIDESHARE"),
    RIDESHARE_UBER("CAR_RIDESHARE_UBER"),
    RIDESHARE_LYFT("CAR_RIDESHARE_LYFT"),
    PASSENGER("PASSENGER"),
    OTHER("OTHER"),
}
