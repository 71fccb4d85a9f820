/*
 * Declares four suspending lifecycle calls: start, pause, resume and stop.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface LifecycleHandler {
    suspend fun pause()

    suspend fun start()

    suspend fun stop()

    suspend fun resume()
}
