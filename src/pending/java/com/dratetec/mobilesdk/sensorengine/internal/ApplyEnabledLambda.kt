/*
 * When execute runs, passes the stored enabled flag to the owner's delegate through
 * setExternalEnabled.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class ApplyEnabledLambda(
    private val owner: DispatchingSensorController,
    private val enabled: Boolean,
) {
    suspend fun execute() {
        owner.delegate.setExternalEnabled(enabled)
    }
}
