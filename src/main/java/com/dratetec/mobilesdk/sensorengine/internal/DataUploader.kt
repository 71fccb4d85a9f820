/*
 * Contract for sending a list of DataBatch items as one chunk and getting UploadPoints back.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.DataBatch
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadPoints

interface DataUploader {
    suspend fun uploadChunk(dataChunk: List<DataBatch>): UploadPoints
}
