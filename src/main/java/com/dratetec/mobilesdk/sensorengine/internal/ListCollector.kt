/*
 * Appends every emitted flow value to a list owned by the caller, which then reads the results
 * from that list.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

internal class ListCollector<T>(
    private val collected: MutableList<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collected.add(value)
    }
}
