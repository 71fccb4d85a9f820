package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.DataBatch
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.TableGroup
import kotlinx.coroutines.flow.Flow

/**
 * Uploads batches of data and provides a flow for a given table group.
 */
internal interface BatchUploader {
    /**
     * The Flow is untyped; callers must know the element type for each table group.
     */
    fun buildFlow(tableGroup: TableGroup): Flow<*>
    /**
     * Uploads the provided list of data chunks.
     *
     * @param dataChunk A list of [DataBatch] objects representing segmented data units.
     */
    suspend fun uploadChunks(dataChunk: List<DataBatch>)
}
