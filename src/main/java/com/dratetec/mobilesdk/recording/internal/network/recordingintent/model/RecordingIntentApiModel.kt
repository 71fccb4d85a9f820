/*
 * Holds four boolean recording flags that kotlinx.serialization decodes from a JSON object.
 */
package com.dratetec.mobilesdk.recording.internal.network.recordingintent.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps three snake_case keys; heartbeat is read under its own property name.
 */
@Serializable
internal data class RecordingIntentApiModel(
    @SerialName("unattended_trip_recording")
    val unattendedTripRecording: Boolean,
    val heartbeat: Boolean,
    @SerialName("driver_recording_intent")
    val driverRecordingIntent: Boolean,
    @SerialName("company_recording_intent")
    val companyRecordingIntent: Boolean,
)
