/*
 * Declares Retrofit endpoints that read, replace and delete a driver's unattended-recording pause
 * schedule. Each one suspends and returns a RecordingPauseScheduleResponse.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.internal.network.scheduler.model.RecordingPauseScheduleApiModel
import com.dratetec.mobilesdk.recording.internal.network.scheduler.model.RecordingPauseScheduleResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

internal interface RecordingPauseScheduleApi {

    @GET(legacyPausePath)
    suspend fun getPauseSchedule(
        @Path("driver_id")
        driverId: String
    ): RecordingPauseScheduleResponse

    /**
     * This is the only call that uses pausePath, and the request body is serialized by whichever
     * converter the Retrofit instance was built with.
     */
    @PUT(pausePath)
    suspend fun setPauseSchedule(
        @Path("driver_id")
        driverId: String,
        @Body
        request: RecordingPauseScheduleApiModel
    ): RecordingPauseScheduleResponse

    @DELETE(legacyPausePath)
    suspend fun deletePauseSchedule(
        @Path("driver_id")
        driverId: String
    ): RecordingPauseScheduleResponse

    companion object {
        /**
         * These are relative paths resolved against the Retrofit base URL, and {driver_id} is
         * filled from each method's driverId argument.
         */
        const val pausePath: String = "mobile/v3/driver/{driver_id}/unattended-recording-pause"
        const val legacyPausePath: String = "mobile/v2/driver/{driver_id}/unattended-recording-pause"
    }
}
