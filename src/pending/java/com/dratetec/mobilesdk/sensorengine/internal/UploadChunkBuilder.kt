/*
 * A generic contract that builds one upload chunk of type C from a list of batches of type B, both
 * over element type T, for a given UploadSession.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.DataBatch
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadChunk
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadSession

internal interface UploadChunkBuilder<T, B : DataBatch<T>, C : UploadChunk<T>> {
    suspend fun buildChunk(
        dataChunk: List<B>,
        uploadSession: UploadSession
    ): C
}
