package com.dratetec.mobilesdk.sensorengine.internal

/**
 * A control methods for controlling a timer.
 *
 */
interface TimerControl {
    /**
     * Starts a timer.
     *
     */
    fun start()

    /**
     * Stops a timer.
     *
     */
    fun stop()
}
