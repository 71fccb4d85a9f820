package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.UploadState
import unnamed.FlowCollector2

internal class StateFilterCollector(val downstream: FlowCollector2<Boolean>) : FlowCollector2<Any> {
    override suspend fun emit(value: Any) {
        // Emits true only for Idle; a value that is not an UploadState throws ClassCastException.
        downstream.emit((value as UploadState) is UploadState.Idle)
    }
}
