/*
 * Adapts the sensor engine's toggle controller to the public hard-brake detector API. The alert
 * setting goes to the controller's setEnabled. Each engine event from its stateFlow is mapped to a
 * public HardBrakeEvent with the same identifier and time.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.api.hardbrake.HardBrakeDetector
import com.dratetec.mobilesdk.recording.api.hardbrake.model.HardBrakeEvent
import com.dratetec.mobilesdk.sensorengineinterface.internal.HardBrakeEvent2
import com.dratetec.mobilesdk.sensorengineinterface.internal.ToggleController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject

internal class SensorHardBrakeDetector @Inject constructor(
        private val sensorEngineHardBrakeDetector: ToggleController,
) : HardBrakeDetector {
    /**
     * Passes the hard-brake alert setting on to the sensor engine.
     *
     * @param enabled whether hard-brake alerts are enabled
     */
    override fun reportHardBrakeAlertSetting(enabled: Boolean) {
        sensorEngineHardBrakeDetector.setEnabled(enabled)
    }

    override val hardBrakeEvent: Flow<HardBrakeEvent>
        get() = sensorEngineHardBrakeDetector.stateFlow.map(::mapToHardBrakeEvent)

    /**
     * reportHardBrakeAlertSetting is the only method here that calls setEnabled, so callers that
     * need the engine toggled must use it.
     */
    override fun enableHardBrakeDetection(enabled: Boolean) {
        /*
         NO-OP for this detector implementation.
         */
    }

    private fun mapToHardBrakeEvent(engineEvent: HardBrakeEvent2): HardBrakeEvent {
        return HardBrakeEvent(
                id = engineEvent.identifier,
                time = engineEvent.time
        )
    }
}
