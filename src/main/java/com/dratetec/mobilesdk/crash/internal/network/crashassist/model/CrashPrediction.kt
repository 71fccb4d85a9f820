/*
 * Holds one crash prediction decoded from JSON with kotlinx.serialization, mapping each
 * capitalised wire key to a Kotlin property.
 */
package com.dratetec.mobilesdk.crash.internal.network.crashassist.model

import com.dratetec.mobilesdk.crash.internal.network.roadside.model.RoadsideServiceApiModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Only services has a default value, so with default Json settings every other key must appear in
 * the input, even extras and pushExpiresAt, whose values may be null. ConfirmationState is read as
 * a plain String into confirmed, and the three time fields stay raw Doubles.
 */
@Serializable
@Suppress("ConstructorParameterNaming")
internal data class CrashPrediction(
    @SerialName(value = "ConfirmationState") val confirmed: String,
    @SerialName(value = "CrashNotificationId") val crashNotificationId: String,
    @SerialName(value = "AccidentState") val accidentState: String,
    @SerialName(value = "EscalationState") val escalationState: String,
    @SerialName(value = "Location") val location: Location,
    @SerialName(value = "ExtraFields") val extras: JsonObject?,
    @SerialName(value = "Time") val predictionTime: Double,
    @SerialName(value = "TimeZone") val timeZone: String,
    @SerialName(value = "TaskToken") val taskToken: String,
    @SerialName(value = "PushExpiresAt") val pushExpiresAt: Double?,
    @SerialName(value = "AccidentStateUpdatedAt") val accidentStateUpdatedAt: Double,
    @SerialName(value = "Services") val services: List<RoadsideServiceApiModel>? = null,
)
