package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.BaseSensorHolder as SensorPriorityManager

/**
 * Downloader used to retrieve ML models
 */
internal interface ModelDownloader {
    /**
     * Downloads a model
     */
    suspend fun downloadModel(modelDownloadRequest: ModelDownloadRequest): SensorPriorityManager
}
