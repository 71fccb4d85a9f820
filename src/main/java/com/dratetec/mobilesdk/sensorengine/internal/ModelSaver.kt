/*
 * Contract that saves a model from a ModelSaveRequest while suspending and returns a ResultCode.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.ResultCode as ModelResult

internal interface ModelSaver {
    suspend fun saveModel(modelSaveRequest: ModelSaveRequest): ModelResult
}
