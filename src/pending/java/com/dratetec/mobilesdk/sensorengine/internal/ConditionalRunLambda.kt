/*
 * Wraps a call to the owner's runAndLog with a fixed enabled flag so it can be passed as a
 * suspending action.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class ConditionalRunLambda(
    private val owner: ActivityTransitionManager,
    private val enabled: Boolean,
) {

    suspend operator fun invoke() {
        owner.runAndLog(enabled)
    }
}
