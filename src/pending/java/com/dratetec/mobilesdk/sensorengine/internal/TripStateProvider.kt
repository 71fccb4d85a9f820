package com.dratetec.mobilesdk.sensorengine.internal

internal class TripStateProvider(val enhancedTripManager: SensorEngineControl) : SensorStatus {

    override fun getStatus(): Int {
        val status = enhancedTripManager.currentTripState()

        // 1 when available and enabled, 0 when available but disabled, -1 whenever not available.
        return when {
            status.availableState && status.enabledState -> 1
            status.availableState && !status.enabledState -> 0
            else -> -1
        }
    }
}
