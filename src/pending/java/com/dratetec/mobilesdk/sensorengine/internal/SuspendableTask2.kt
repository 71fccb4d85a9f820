package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.oh8

/**
 * runSuspend suspends, while getFlow returns the flow without suspending.
 */
interface SuspendableTask2 {
    suspend fun runSuspend()

    fun getFlow(): oh8<*>
}
