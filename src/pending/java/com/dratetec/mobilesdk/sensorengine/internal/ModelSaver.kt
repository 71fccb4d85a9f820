package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Saves a model as requested and reports the outcome as a ModelResult.
 */
internal interface ModelSaver {
    suspend fun saveModel(modelSaveRequest: ModelSaveRequest): ModelResult
}
