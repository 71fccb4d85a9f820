/*
 * Adapts a raw display state and an optional user-presence flag to StatusProvider, passing both
 * values through unchanged.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal data class AndroidDisplayState(
    private val displayState: Int,
    private val userPresent: Boolean?,
) : StatusProvider {
    override val priority: Int get() = displayState
    override val isEnabled: Boolean? get() = userPresent
}
