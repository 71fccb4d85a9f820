/*
 * Maps each State to its stateName and emits that string to upstream.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

class TrackingStateCollector(private val upstream: FlowCollector<String>) : FlowCollector<State> {
    override suspend fun emit(value: State) = upstream.emit(value.stateName)
}
