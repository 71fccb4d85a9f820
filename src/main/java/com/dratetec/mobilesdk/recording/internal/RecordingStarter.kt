/*
 * A contract for a suspending job that runs a single pass.
 */
package com.dratetec.mobilesdk.recording.internal

internal interface RecordingStarter {
    suspend fun runOnce()
}
