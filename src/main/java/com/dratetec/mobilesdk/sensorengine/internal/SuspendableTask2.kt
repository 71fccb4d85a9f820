package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.StateFlow as oh8

/**
 * runSuspend suspends, while getFlow returns the flow without suspending.
 */
interface SuspendableTask2 {
    suspend fun runSuspend()

    fun getFlow(): oh8<*>
}
