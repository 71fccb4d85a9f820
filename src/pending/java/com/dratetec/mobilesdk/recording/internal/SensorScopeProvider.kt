package com.dratetec.mobilesdk.recording.internal

import unnamed.uz2

/**
 * Exposes the sensor source.
 */
internal interface SensorScopeProvider {
    /**
     * Read-only; callers cannot replace the source.
     */
    val sensorSource: uz2
}
