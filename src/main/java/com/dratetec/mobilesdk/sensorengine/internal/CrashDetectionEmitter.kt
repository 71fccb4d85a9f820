/*
 * Maps every value it receives to ConfigChangeReason.DATA_RESET and emits that downstream.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.flow.FlowCollector

class CrashDetectionEmitter(
    val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A value that is not a BaseData throws ClassCastException before anything is emitted.
        val updatedRecord = value as BaseData
        downstream.emit(ConfigChangeReason.DATA_RESET)
    }
}
