/*
 * Holds four upload batch sizes: one for IMU data, other data, trip context and events.
 */
package com.dratetec.mobilesdk.sensorengine.internal.uploader.model

internal data class UploadChunkSizeConfiguration (
    val bUploadBatchSizeImu: Int,
    val bUploadBatchSizeOther: Int,
    val bUploadBatchSizeTripContext: Int,
    val bUploadBatchSizeEvents: Int
)
