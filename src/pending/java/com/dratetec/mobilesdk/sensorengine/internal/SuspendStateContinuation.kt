/*
 * Calls the owner's retryWakeup with shouldWait set to false and returns its result.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class SuspendStateContinuation(
    private val owner: ActivityTransitionManager
) {
    suspend operator fun invoke() = owner.retryWakeup(shouldWait = false)
}
