/*
 * Contract for a startable worker that is run through a suspending execute call.
 */
package com.dratetec.mobilesdk.recording.internal

internal interface StartableWorker {
    suspend fun execute()
}
