package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.RecordingConfiguration as RecordingConfig

/**
 * Interface for classes observing configuration changes.
 */
fun interface ConfigObserver {
    /**
     * Called when the configuration changes.
     *
     * @param config The updated RecordingConfig.
     */
    fun onConfigChanged(config: RecordingConfig)
}
