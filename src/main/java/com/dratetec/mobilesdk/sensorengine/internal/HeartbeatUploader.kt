/*
 * Sends heartbeats to the upload API as one JSON request, using the device id from the current
 * session information.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.Gson
import com.dratetec.mobilesdk.sensorengineinterface.internal.SessionInfo
import com.dratetec.mobilesdk.sensorengineinterface.internal.StringProvider
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData as ConfiguredHeartbeat
import dagger.Lazy
import kotlinx.coroutines.flow.firstOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class HeartbeatUploader(
    val heartbeatUploaderApi: Lazy<SensorUploadApi>,
    internal val idProvider: StringProvider,
    val gson: Gson,
) : HeartbeatWriter {
    override suspend fun saveHeartbeats(heartbeats: List<ConfiguredHeartbeat>) {
        // Takes the first value of idProvider.flow and reads its deviceId; if the flow ends
        // without a value or deviceId is null, HeartbeatUploadException is thrown before any
        // request is built.
        val deviceId = (idProvider.flow.firstOrNull() as SessionInfo?)?.deviceId ?: throw HeartbeatUploadException()
        val requestBody = gson.toJson(heartbeats).toRequestBody("application/json".toMediaType())

        // Lazy.get() creates the API on the first upload rather than when this uploader is
        // constructed.
        heartbeatUploaderApi.get().uploadHeartbeat(
            "application/json",
            deviceId,
            requestBody,
        )
    }
}
