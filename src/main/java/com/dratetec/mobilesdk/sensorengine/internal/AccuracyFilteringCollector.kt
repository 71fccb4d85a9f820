/*
 * Passes a value on to the wrapped collector only when it is a TimestampedSample whose accuracy
 * equals expectedType; other accuracies are dropped.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

class AccuracyFilteringCollector(
    private val collector: FlowCollector<*>,
    private val expectedType: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Every value must be a TimestampedSample, because the cast throws for any other type or
        // for null instead of filtering it out.
        if ((value as TimestampedSample).accuracy == expectedType) {
            (collector as FlowCollector<Any?>).emit(value)
        }
    }
}
