/*
 * Functional interface for one suspending action returning nothing.
 */
package com.dratetec.mobilesdk.recording.internal

internal fun interface SuspendAction {
    suspend fun execute()
}
