/*
 * Pairs a suspending run with a StateFlow that callers can observe.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.StateFlow

interface SuspendableTask2 {
    suspend fun runSuspend()

    fun getFlow(): StateFlow<*>
}
