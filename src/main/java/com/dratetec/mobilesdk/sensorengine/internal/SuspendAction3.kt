/*
 * A single suspending action with no arguments and no result.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal interface SuspendAction3 {
    suspend fun execute()
}
