/*
 * A suspending action that forwards a fixed enabled flag to the owner's delegate.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class SetEnabledAction(
    private val owner: DispatchingSensorEngine,
    private val enabled: Boolean
) {
    suspend fun execute() {
        owner.delegate.setEnabled(enabled)
    }
}
