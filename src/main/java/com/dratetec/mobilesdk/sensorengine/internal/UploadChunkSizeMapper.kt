/*
 * Turns each settings map into one UploadChunkSizeConfiguration and forwards it downstream. Each
 * of the four batch sizes is read by key and parsed with parseInt. A default is used whenever
 * parseInt returns null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadChunkSizeConfiguration
import kotlinx.coroutines.flow.FlowCollector

// Settings map -> UploadChunkSizeConfiguration
internal class UploadChunkSizeMapper(
    private val downstream: FlowCollector<UploadChunkSizeConfiguration>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Unchecked cast; a value that is not a Map throws ClassCastException.
        val data = value as Map<String, Any?>

        // When parseInt returns null for this entry, 10000 is used; the next two sizes follow the
        // same pattern.
        val uploadBatchSizeIMU = parseInt(
            data["b_upload_batch_size_imu"]
        ) ?: 10000

        val uploadBatchSizeOther = parseInt(
            data["b_upload_batch_size_other"]
        ) ?: 10000

        val uploadBatchSizeTC = parseInt(
            data["b_upload_batch_size_trip_context"]
        ) ?: 10000

        // Events fall back to 100 rather than 10000.
        val uploadBatchSizeEvents = parseInt(
            data["b_upload_batch_size_events"]
        ) ?: 100

        downstream.emit(
            UploadChunkSizeConfiguration(
                uploadBatchSizeIMU,
                uploadBatchSizeOther,
                uploadBatchSizeTC,
                uploadBatchSizeEvents,
            ),
        )
    }

}
