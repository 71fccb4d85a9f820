/*
 * Each status read maps the current recording state: 1 if available and enabled for the device, 0
 * if available but not enabled, otherwise -1.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class TripStateProvider(val enhancedTripManager: SensorEngineControl) : SensorStatus {

    override val status: Int get() {
        val status = enhancedTripManager.getRecordingState()

        return when {
            status.isAvailable && status.isEnabledForDevice -> 1
            status.isAvailable && !status.isEnabledForDevice -> 0
            else -> -1
        }
    }
}
