/*
 * Holds one trip as decoded from JSON by kotlinx.serialization, where each SerialName maps a
 * snake_case key onto a property. Start and end locations, transit and operator mode predictions
 * and corrections decode into their own nested API models. Times and distance arrive as Doubles,
 * and time zone offsets as strings.
 */
package com.dratetec.mobilesdk.ubi.internal.network.trip.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without defaults must be present in the JSON, or decoding fails. A missing
 * event_count becomes 0, missing events becomes an empty list, and missing sensors, dings or
 * phone_usage_percent become null.
 */
@Serializable
internal data class TripApiModel(
    @SerialName("id") val tripId: String,
    @SerialName("start_location") val startAddress: AddressApiModel,
    @SerialName("end_location") val endAddress: AddressApiModel,
    @SerialName("start_time") val startTimeSeconds: Double,
    @SerialName("end_time") val endTimeSeconds: Double,
    @SerialName("start_tz_offset") val startTimeZoneOffset: String,
    @SerialName("end_tz_offset") val endTimeZoneOffset: String,
    @SerialName("distance") val distanceMeters: Double,
    @SerialName("transit_mode") val transitMode: TransitModePredictionApiModel,
    @SerialName("operator_mode") val operatorModePrediction: OperatorModePredictionApiModel,
    @SerialName("corrections") val corrections: CorrectionsApiModel,
    @SerialName("focused_drive") val focusedDrive: Boolean,
    @SerialName("power_saving") val powerSaving: Boolean,
    @SerialName("event_count") val eventCount: Int = 0,
    @SerialName("sensors") val sensors: SensorsApiModel? = null,
    @SerialName("dings") val dings: DingsApiModel? = null,
    @SerialName("phone_usage_percent") val phoneUsagePercent: Double? = null,
    @SerialName("events") val events: List<EventApiModel> = emptyList(),
)
