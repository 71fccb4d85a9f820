package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow transformer that combines each incoming map with the defaults and the current
 * state, parses the result and forwards it to the delegate.
 */
internal class WakeupTriggerCollector(
    private val delegate: FlowCollector<Any?>,
    private val mapper: WakeupTriggerMapper
) : FlowCollector<Map<String, Any?>> {

    override suspend fun emit(value: Map<String, Any?>) {
        // The state is read on every emit, so each map is combined with the state current at that
        // moment.
        val sessionConfig = mapper.stateStoreProvider.get().currentState()
        val fullData = RecordingConfigDefaults
            .withDefaults(mapper.defaults, value, sessionConfig)
        // The raw incoming map is passed alongside the merged data.
        val modeConfig = mapper.parser.parse(fullData, value)
        delegate.emit(modeConfig)
    }
}
