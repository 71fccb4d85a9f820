/*
 * Public contract for driving the session lifecycle through suspending start, stop and refresh
 * calls.
 */
package com.dratetec.mobilesdk.core.internal

interface SessionController {
    suspend fun start()

    suspend fun stop()

    suspend fun refresh()
}
