/*
 * Casts each value to ModeConfigParams, turns it into a session through the converter's
 * modeConfigurator and emits that session downstream.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

internal class ConvertingCollector(
    private val downstream: FlowCollector<Any?>,
    private val converter: RecordingStateManager
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val state = value as ModeConfigParams
        downstream.emit(converter.modeConfigurator.toSession(state))
    }
}
