/*
 * Declares a single suspending action that takes no arguments and returns nothing.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface SuspendRunnable2 {
    suspend fun runSuspend()
}
