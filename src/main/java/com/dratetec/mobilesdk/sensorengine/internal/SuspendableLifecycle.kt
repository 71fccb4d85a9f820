/*
 * Declares three suspending lifecycle operations: prepare, release and restart.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface SuspendableLifecycle {
    suspend fun prepare()
    suspend fun release()
    suspend fun restart()
}
