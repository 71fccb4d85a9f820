/*
 * Declares a Retrofit call that sends a device's state as a JSON POST to a per-device path and
 * returns only the HTTP outcome, with an empty body.
 */
package com.dratetec.mobilesdk.core.internal.devicestate.service

import com.dratetec.mobilesdk.core.internal.devicestate.service.model.DeviceStateRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface DeviceStateService {

    @Headers("Content-Type: application/json")
    @POST(PATH)
    suspend fun updateDeviceState(
        @Path("device_id") deviceId: String,
        @Body deviceStateRequest: DeviceStateRequest,
    ): Response<Unit>

    companion object DeviceStateApiCompanion {
        const val PATH = "app/v2/device/{device_id}"
    }
}
