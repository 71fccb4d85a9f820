/*
 * Passes an enabled flag, fixed at construction, to the owner's delegate when update runs.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class FlagUpdater(
    private val owner: DispatchingSensorController,
    private val enabled: Boolean
) {
    suspend fun update() {
        owner.delegate.setEnabled(enabled)
    }
}
