package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.HardBrakeEvent
import com.dratetec.mobilesdk.sensorengineinterface.internal.ToggleController
import unnamed.b03
import kotlinx.coroutines.CoroutineScope as ki1
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.MutableSharedFlow as ue5
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow as ze5

/**
 * Relays hard brake events to its collectors and holds the enabled state.
 */
internal class SensorEventRelay(private val coroutineScope: ki1) : ToggleController, SourceProvider, HardBrakeEventHandler {
    internal val eventChannel: ue5<HardBrakeEvent> = MutableSharedFlow()
    override val eventFlow = b03.a(eventChannel)
    /**
     * Starts as null, so until setEnabled is called the state holds neither true nor false.
     */
    private val enabledState: ze5<Boolean?> = MutableStateFlow(null)
    override val state = b03.b(enabledState)

    override fun setEnabled(enabled: Boolean) {
        enabledState.value = enabled
    }

    override fun handleHardBrake(event: HardBrakeEvent) {
        // Each event gets its own RelayEventLambda, bound to this relay and scope.
        coroutineScope.launch(block = RelayEventLambda(this, event, null))
    }
}
