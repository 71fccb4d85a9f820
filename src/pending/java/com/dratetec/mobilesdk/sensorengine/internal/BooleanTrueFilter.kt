package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.FlowCollector2

internal class BooleanTrueFilter(private val downstream: FlowCollector2<Any?>) : FlowCollector2<Any?> {
    suspend override fun emit(value: Any?) {
        // Passes on only true; a non-Boolean or null value throws here.
        if (value as Boolean) {
            downstream.emit(value)
        }
    }
}
