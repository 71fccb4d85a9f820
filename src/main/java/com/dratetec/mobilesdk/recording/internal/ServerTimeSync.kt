/*
 * Contract for a suspending step that syncs time with the server.
 */
package com.dratetec.mobilesdk.recording.internal

internal interface ServerTimeSync {
    suspend fun syncServerTime()
}
