package com.dratetec.mobilesdk.recording.internal

import kotlinx.coroutines.flow.Flow as uz2

/**
 * Exposes the sensor source.
 */
internal interface SensorScopeProvider {
    /**
     * Read-only; callers cannot replace the source.
     */
    val sensorSource: uz2<*>
}
