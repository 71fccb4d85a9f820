/*
 * Pairs suspending start and stop calls, so implementations may suspend while starting or
 * stopping.
 */
package com.dratetec.mobilesdk.recording.internal

interface RecordingLifecycle2 {
    suspend fun start()

    suspend fun stop()
}
