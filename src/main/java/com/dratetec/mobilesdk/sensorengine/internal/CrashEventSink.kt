/*
 * Turns raw event maps into crash predictions for subscribers and keeps an on/off switch reported
 * as a recording state. onEvent formats each map through the serializer and pushes the prediction
 * into a buffered shared flow, which flow returns. setEnabled writes the switch, which handle
 * exposes unchanged and stateFlow maps to a state object.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineCrashPrediction
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineEnhancedTripRecordingState
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map

internal class CrashEventSink(private val crashEventSerializer: EventFormatter): TripRecordingToggle, EventSink, FlowSource, HandleProvider {
    /**
     * Up to 64 unread predictions are buffered, and past that the oldest are dropped. Because of
     * this, tryEmit never fails and onEvent never blocks. Predictions sent while nobody collects
     * are lost, since nothing is replayed.
     */
    private val events = MutableSharedFlow<SensorEngineCrashPrediction>(extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val enabled = MutableStateFlow(false)
    private val eventFlow = events.asSharedFlow()
    /**
     * isAvailable is always true. Only isEnabledForDevice follows the switch, which starts at
     * false.
     */
    override val stateFlow = enabled.map { SensorEngineEnhancedTripRecordingState(isAvailable = true, isEnabledForDevice = it) }

    /** The crash detection switch (the impact manager's crashDetectionEnabler). */
    override val handle: StateFlow<Any?> get() = enabled

    override suspend fun setEnabled(newValue: Boolean) {
        enabled.value = newValue
    }

    override fun onEvent(event: Map<String, Any?>) {
        events.tryEmit(SensorEngineCrashPrediction(crashEventSerializer.format(event)))
    }
    override fun flow(): Flow<SensorEngineCrashPrediction> = eventFlow
}
