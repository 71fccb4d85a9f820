package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Downloader used to retrieve ML models
 */
interface ModelDownloader {
    /**
     * Downloads a model
     */
    suspend fun downloadModel(modelDownloadRequest: ModelDownloadRequest): SensorPriorityManager
}
