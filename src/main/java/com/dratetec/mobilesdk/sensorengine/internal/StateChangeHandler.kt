/*
 * Maps an engine mode to a singleton mode object and hands it to the owner's recording manager;
 * for ON and COLLECT_ONLY, the owner's detector state decides which one.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState

class StateChangeHandler(private val owner: RecordingStateHolder) {

    fun onModeChanged(state: SensorEngineMode) {
        val next: AbstractSingletonBase = when (state) {
            SensorEngineMode.ON, SensorEngineMode.COLLECT_ONLY -> {
                // TrueMotionState picks the external configuration only when externalDetector is
                // true.
                when (val detector = owner.recordingMode) {
                    is DetectorState.TrueMotionState -> if (detector.externalDetector) ExternalDetectorConfiguration.instance else DefaultSensorState.INSTANCE
                    is DetectorState.OneCmtState -> UnknownConfiguration.instance
                }
            }
            SensorEngineMode.OFF -> ZeroArgSingleton.INSTANCE
        }
        owner.recordingManager.setMode(next)
    }
}
