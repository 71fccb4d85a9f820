/*
 * A single suspending unit of work, run by calling execute.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface SuspendAction {
    suspend fun execute()
}
