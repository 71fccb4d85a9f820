package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Interface for sensor or its proxy that must be started explicitly and may be stopped.
 */
interface Startable {
    /**
     * Start sensor and begin collecting data.
     */
    fun start()

    /**
     * Stop sensor and stop collecting data.
     */
    fun stop()
}
