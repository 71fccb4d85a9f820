/*
 * Keeps the latest driving state passed to the observer callback and exposes it as a read-only
 * flow that holds NOT_DRIVING until the first callback.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.MonitorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.StateObserver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class DrivingStateHolder : StateObserver {
    private val mutableState = MutableStateFlow(MonitorState.NOT_DRIVING)

    val state: Flow<MonitorState> get() = mutableState.asStateFlow()

    override fun onStateChanged(state: MonitorState) {
        // A StateFlow ignores a value equal to its current one, so repeated identical states reach
        // no collector.
        mutableState.value = state
    }
}
