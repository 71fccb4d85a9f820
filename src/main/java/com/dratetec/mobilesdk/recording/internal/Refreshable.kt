/*
 * Declares a single suspending refresh() contract, callable only from a coroutine.
 */
package com.dratetec.mobilesdk.recording.internal

internal interface Refreshable {
    suspend fun refresh()
}
