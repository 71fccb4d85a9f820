package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadResult

/**
 * Uploads data blobs to a remote endpoint.
 */
interface UploadClient {
    /**
     * Upload the given data, tagged with a given device ID.
     *
     * @param data The data payload to upload.
     * @param deviceId The device ID associated with this data.
     */
    suspend fun upload(data: ByteArray, deviceId: String): UploadResult
}
