package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import unnamed.FlowCollector2

class CrashDetectionEmitter(
    val downstream: FlowCollector2<Any?>
) : FlowCollector2<Any?> {
    override suspend fun emit(value: Any?) {
        // Throws ClassCastException for any value that is not BaseData.
        val updatedRecord = value as BaseData
        downstream.emit(ConfigChangeReason.DATA_RESET)
    }
}
