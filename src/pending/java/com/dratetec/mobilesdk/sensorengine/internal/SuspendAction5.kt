/*
 * A single suspending action with no arguments or result, run by execute.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface SuspendAction {
    suspend fun execute()
}
