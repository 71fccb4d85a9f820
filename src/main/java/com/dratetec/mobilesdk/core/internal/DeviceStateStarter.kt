package com.dratetec.mobilesdk.core.internal

/**
 * Interface for starting device state reporting.
 */
internal fun interface DeviceStateStarter {
    /**
     * Starts device state reporting.
     */
    suspend fun start(): Unit
}
