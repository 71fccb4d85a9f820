/*
 * A single suspending unit of work that callers run through execute().
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal interface SuspendingTask {
    suspend fun execute()
}
