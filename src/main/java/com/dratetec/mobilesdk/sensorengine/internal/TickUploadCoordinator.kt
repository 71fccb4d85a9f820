/*
 * Implements SensorEngineUploader by splitting calls across three collaborators: starting stores
 * the configuration, stopping calls prepare on the upload facade, and status reads a string from
 * the rotator.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploadConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploader

/**
 * [SensorEngineUploader] implementation backed by the tick file rotator and the tick file upload facade.
 */
class TickUploadCoordinator(
    private val tickFileRotator: StringFetcher,
    private val uploadConfigProvider: UploadConfigurable,
    private val tickFileUploadFacade: TickFileUploadFacade,
) : SensorEngineUploader {

    override suspend fun startUpload(configuration: SensorEngineUploadConfiguration) {
        uploadConfigProvider.setUploadConfiguration(configuration)
    }

    override suspend fun stopUpload() {
        tickFileUploadFacade.prepare()
    }

    override suspend fun getUploadStatus(): String? = tickFileRotator.fetchString()

    /**
     * Flushing fetches a string from the rotator and drops it, then calls prepare, running the
     * steps of getUploadStatus and stopUpload in that order.
     */
    override suspend fun flushUploads() {
        tickFileRotator.fetchString()
        tickFileUploadFacade.prepare()
    }
}
