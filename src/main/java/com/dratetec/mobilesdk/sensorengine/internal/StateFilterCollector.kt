/*
 * Maps each emitted value, which must be an UploadState, to true when it is Idle and to false
 * otherwise.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.UploadState
import kotlinx.coroutines.flow.FlowCollector

internal class StateFilterCollector(val downstream: FlowCollector<Boolean>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        downstream.emit((value as UploadState) is UploadState.Idle)
    }
}
