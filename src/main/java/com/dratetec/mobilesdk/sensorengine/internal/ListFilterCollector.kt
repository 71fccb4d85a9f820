/*
 * Forwards a list downstream only when none of its items appears in toFilter. A list with any
 * match is dropped whole.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

internal class ListFilterCollector(private val stringCollector: FlowCollector<List<String>>, private val toFilter: List<String>) : FlowCollector<List<String>> {
    override suspend fun emit(newValue: List<String>) {
        // An empty list has no items to match, so it always passes.
        if (!newValue.any { item -> toFilter.contains(item) }) {
            stringCollector.emit(newValue)
        }
    }
}
