package com.dratetec.mobilesdk.sensorengine.internal

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The tick-file upload endpoint (written from its caller `TickFileUploader`: the driver's id, the
 * file's name and its content). The tree names no path for it; this one sits beside the engine's
 * heartbeat upload.
 */
interface TickFileApi {
    @POST("sensor-upload/v1/driver/{driver_id}/tickfile")
    suspend fun upload(@Path("driver_id") driverId: String, @Query("filename") fileName: String, @Body body: RequestBody)
}
