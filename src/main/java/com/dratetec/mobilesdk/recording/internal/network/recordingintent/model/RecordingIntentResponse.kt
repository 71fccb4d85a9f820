/*
 * Wraps the recording flags object found under the JSON key data.
 */
package com.dratetec.mobilesdk.recording.internal.network.recordingintent.model

import kotlinx.serialization.Serializable

@Serializable
internal data class RecordingIntentResponse(
    val data: RecordingIntentApiModel,
)
