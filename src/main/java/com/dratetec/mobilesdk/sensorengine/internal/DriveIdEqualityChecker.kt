/*
 * Compares two state transitions only by their newState, ignoring every other field.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal object DriveIdEqualityChecker : (StateTransition, StateTransition) -> Boolean {
    override fun invoke(old: StateTransition, new: StateTransition) = old.newState == new.newState
}
