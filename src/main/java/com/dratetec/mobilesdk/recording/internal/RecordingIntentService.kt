/*
 * Retrofit description of the single GET endpoint that returns the recording intent for one
 * device.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.internal.network.recordingintent.model.RecordingIntentResponse
import retrofit2.http.GET
import retrofit2.http.Path

internal interface RecordingIntentService
{
    // Retrofit substitutes deviceId into the {device_id} segment and resolves the path against the
    // client's base URL.
    @GET(RECORDING_INTENT_PATH)
    suspend fun getRecordingIntent(@Path("device_id") deviceId: String): RecordingIntentResponse

    companion object
    {
        const val RECORDING_INTENT_PATH =
            "mobile/v2/device/{device_id}/recording-intent"
    }
}
