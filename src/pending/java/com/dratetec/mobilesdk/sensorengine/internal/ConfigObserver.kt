package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Interface for classes observing configuration changes.
 */
internal fun interface ConfigObserver {
    /**
     * Called when the configuration changes.
     *
     * @param config The updated RecordingConfig.
     */
    fun onConfigChanged(config: RecordingConfig)
}
