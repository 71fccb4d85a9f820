package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the given value into this [FlowCollector] only if it is non-null.
 * Returns true when a value was emitted, false otherwise.
 */
internal suspend fun FlowCollector<Any?>.emitNonNull(value: Any?): Boolean {
    // Null is skipped instead of emitted; the result tells the caller which happened.
    if (value != null) {
        emit(value)
        return true
    }
    return false
}
