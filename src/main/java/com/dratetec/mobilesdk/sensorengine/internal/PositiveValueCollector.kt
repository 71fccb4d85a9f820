/*
 * Turns each Int into whether it is above zero, so 0 and -3 emit false while 5 emits true.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps every value to `value > 0`.
 */
internal class PositiveValueCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        downstream.emit(value > 0)
    }
}
