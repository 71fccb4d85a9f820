package com.dratetec.mobilesdk.recording.internal

import kotlinx.coroutines.flow.Flow

/**
 * Exposes the sensor source.
 */
internal interface SensorScopeProvider {
    /**
     * Read-only; callers cannot replace the source.
     */
    val sensorSource: Flow<*>
}
