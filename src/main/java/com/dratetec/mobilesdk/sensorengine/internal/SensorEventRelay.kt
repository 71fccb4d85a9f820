package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.HardBrakeEvent2 as HardBrakeEvent
import com.dratetec.mobilesdk.sensorengineinterface.internal.ToggleController
import kotlinx.coroutines.CoroutineScope as ki1
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.MutableSharedFlow as ue5
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow as ze5

/**
 * Relays hard brake events to its collectors and holds the enabled state.
 */
internal class SensorEventRelay(private val coroutineScope: ki1) : ToggleController, SourceProvider, HardBrakeEventHandler {
    internal val eventChannel: ue5<HardBrakeEvent> = MutableSharedFlow()
    override val stateFlow = eventChannel.asSharedFlow()
    /**
     * Starts as null, so until setEnabled is called the state holds neither true nor false.
     */
    private val enabledState: ze5<Boolean?> = MutableStateFlow(null)
    override val source = enabledState.asStateFlow()

    override fun setEnabled(enabled: Boolean) {
        enabledState.value = enabled
    }

    override fun handleHardBrake(event: HardBrakeEvent) {
        // Each event is emitted in its own coroutine of this relay's scope.
        coroutineScope.launch { eventChannel.emit(event) }
    }
}
