/*
 * Suspending enable switch whose availability and per-device enabled state are observed through a
 * Flow.
 */
package com.dratetec.mobilesdk.sensorengineinterface.internal

import kotlinx.coroutines.flow.Flow

public interface TripRecordingToggle {
    public val stateFlow: Flow<SensorEngineEnhancedTripRecordingState>
    public suspend fun setEnabled(enabled: Boolean)
}
