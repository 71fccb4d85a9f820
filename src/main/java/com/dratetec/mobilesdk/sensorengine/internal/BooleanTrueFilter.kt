/*
 * Forwards only true values downstream; false is dropped and non-Boolean or null input throws.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanTrueFilter(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    suspend override fun emit(value: Any?) {
        if (value as Boolean) {
            downstream.emit(value)
        }
    }
}
