/*
 * Declares one suspending operation that takes no arguments and returns no result.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface SuspendableAction {
    suspend fun execute()
}
