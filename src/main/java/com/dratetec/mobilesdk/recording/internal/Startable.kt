/*
 * Declares a single suspending start() contract, callable only from a coroutine.
 */
package com.dratetec.mobilesdk.recording.internal

internal interface Startable {
    suspend fun start()
}
