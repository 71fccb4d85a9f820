/*
 * Contract for a refreshable worker that is run through a suspending execute call.
 */
package com.dratetec.mobilesdk.recording.internal

internal interface RefreshableWorker {
    suspend fun execute()
}
