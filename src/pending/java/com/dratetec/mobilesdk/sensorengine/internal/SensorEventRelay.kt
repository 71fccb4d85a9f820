package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.HardBrakeEvent
import com.dratetec.mobilesdk.sensorengineinterface.internal.ToggleController
import unnamed.b03
import unnamed.ki1
import unnamed.qh8
import unnamed.ue5
import unnamed.v78
import unnamed.va0
import unnamed.ze5

/**
 * Relays hard brake events to its collectors and holds the enabled state.
 */
internal class SensorEventRelay(private val coroutineScope: ki1) : ToggleController, SourceProvider, HardBrakeEventHandler {
    private val eventChannel: ue5<HardBrakeEvent> = v78.b(0, 0, null, 7, null)
    override val eventFlow = b03.a(eventChannel)
    /**
     * Starts as null, so until setEnabled is called the state holds neither true nor false.
     */
    private val enabledState: ze5<Boolean?> = qh8.a(null)
    override val state = b03.b(enabledState)

    override fun setEnabled(enabled: Boolean) {
        enabledState.value = enabled
    }

    override fun handleHardBrake(event: HardBrakeEvent) {
        // Each event gets its own RelayEventLambda, bound to this relay and scope.
        va0.d(coroutineScope, null, null, RelayEventLambda(this, event, null), 3, null)
    }
}
