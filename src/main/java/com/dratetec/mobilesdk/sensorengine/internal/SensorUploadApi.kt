/*
 * Retrofit interface that POSTs a heartbeat body for one device. deviceId fills the {device_id}
 * segment, so DEVICE_ID_PATH must match that placeholder.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface SensorUploadApi {

    companion object {
        const val DEVICE_ID_PATH = "device_id"
    }

    @POST("sensor-upload/v1/device/{device_id}/heartbeat")
    suspend fun uploadHeartbeat(
        @Header("Content-Type") contentType: String,
        @Path(DEVICE_ID_PATH) deviceId: String,
        @Body body: RequestBody
    )

}
