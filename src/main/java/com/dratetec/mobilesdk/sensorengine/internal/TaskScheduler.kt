/*
 * Accepts a suspending task for the implementation to run.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal interface TaskScheduler {
    fun schedule(task: suspend () -> Unit)
}
