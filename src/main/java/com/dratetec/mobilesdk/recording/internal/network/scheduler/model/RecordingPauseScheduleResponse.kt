/*
 * Reads the pause window from a required "data" key; decoding fails if the key is absent.
 */
package com.dratetec.mobilesdk.recording.internal.network.scheduler.model

import kotlinx.serialization.Serializable

@Serializable
internal data class RecordingPauseScheduleResponse(
    val data: RecordingPauseScheduleApiModel,
)
