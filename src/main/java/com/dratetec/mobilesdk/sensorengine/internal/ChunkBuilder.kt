package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.DataBatch
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadChunk
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadSession

/**
 * Builds the upload chunk of one session from a list of stored batches.
 */
interface ChunkBuilder {
    suspend fun buildChunk(items: List<DataBatch>, session: UploadSession): UploadChunk
}
