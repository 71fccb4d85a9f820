/*
 * Suspend-based upload contract: start with a SensorEngineUploadConfiguration, stop, flush, and
 * query a nullable status string.
 */
package com.dratetec.mobilesdk.sensorengineinterface.internal

public interface SensorEngineUploader {
    public suspend fun startUpload(uploadConfiguration: SensorEngineUploadConfiguration)
    public suspend fun stopUpload()
    public suspend fun flushUploads(): Unit
    public suspend fun getUploadStatus(): String?
}
