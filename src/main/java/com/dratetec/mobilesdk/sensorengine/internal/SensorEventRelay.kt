package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.HardBrakeEvent2 as HardBrakeEvent
import com.dratetec.mobilesdk.sensorengineinterface.internal.ToggleController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Relays hard brake events to its collectors and holds the enabled state.
 */
internal class SensorEventRelay(private val coroutineScope: CoroutineScope) : ToggleController, SourceProvider, HardBrakeEventHandler {
    internal val eventChannel: MutableSharedFlow<HardBrakeEvent> = MutableSharedFlow()
    override val stateFlow = eventChannel.asSharedFlow()
    /**
     * Starts as null, so until setEnabled is called the state holds neither true nor false.
     */
    private val enabledState: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    override val source = enabledState.asStateFlow()

    override fun setEnabled(enabled: Boolean) {
        enabledState.value = enabled
    }

    override fun handleHardBrake(event: HardBrakeEvent) {
        // Each event is emitted in its own coroutine of this relay's scope.
        coroutineScope.launch { eventChannel.emit(event) }
    }
}
