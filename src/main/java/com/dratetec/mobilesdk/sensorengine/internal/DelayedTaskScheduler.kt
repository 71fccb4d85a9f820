/*
 * Contract to schedule a delayed task that carries a status, and to cancel it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal interface DelayedTaskScheduler {
    fun schedule(delayMillis: Long, status: Int)
    fun cancel()

    companion object {
        const val DEFAULT_DELAY_MILLIS: Long = 3_000L
    }
}
