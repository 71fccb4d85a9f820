/*
 * Reads the isDriving flag from a State, for use as a selector function.
 */
package com.dratetec.mobilesdk.sensorengine.internal

object IsDrivingSelector : (State) -> Boolean {
    override fun invoke(state: State): Boolean = state.isDriving
}
