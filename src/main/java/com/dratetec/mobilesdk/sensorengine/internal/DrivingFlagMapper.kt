/*
 * Forwards only the isDriving flag of each value. A null or non-ConfiguredState value fails the
 * cast and throws.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

@JvmInline
internal value class DrivingFlagMapper(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit((value as ConfiguredState).isDriving)
    }
}
