/*
 * Contract for a stoppable worker that is run through a suspending execute call.
 */
package com.dratetec.mobilesdk.recording.internal

internal interface StoppableWorker {
    suspend fun execute()
}
