/*
 * Turns each emitted value, cast to the status type, into 1 when isEnabled is exactly true and 0
 * otherwise; a value of another type throws ClassCastException.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector
import com.dratetec.mobilesdk.sensorengine.internal.StatusProvider as DisplayState

internal class FilteringCollector(
    private val downstream: FlowCollector<Any?>,
    private val filter: ThrottleSource
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val state = value as DisplayState
        downstream.emit(
            if (state.isEnabled == true) 1 else 0
        )
    }
}
