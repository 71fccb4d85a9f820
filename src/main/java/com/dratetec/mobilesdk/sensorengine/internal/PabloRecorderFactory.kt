package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.recording.pablo.PabloDelegate

/**
 * Creates a Pablo controller for the given config and delegate.
 */
public interface PabloRecorderFactory {
    /**
     * Each call returns a controller bound to the given config and delegate.
     */
    public fun createRecorder(pabloConfig: PabloConfig, pabloDelegate: PabloDelegate): PabloController
}
