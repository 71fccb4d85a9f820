/*
 * Describes one pause window read from JSON; a missing key leaves its field null.
 */
package com.dratetec.mobilesdk.recording.internal.network.scheduler.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property reads a JSON key with a different name, set by SerialName.
 */
@Serializable
internal data class RecordingPauseScheduleApiModel(
    @SerialName("begin_time_unix_epoch") val startTime: Long? = null,
    @SerialName("end_time_unix_epoch") val endTime: Long? = null,
    @SerialName("time_zone") val timeZone: String? = null,
)
