/*
 * Module-internal interface that a no-argument suspend lambda can implement through run().
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal fun interface SuspendTask2 {
    suspend fun run()
}
