/*
 * Adapts a Boolean collector to playback states, emitting true for Stopped and false for every
 * other state.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.PlaybackState
import kotlinx.coroutines.flow.FlowCollector

class PlaybackActiveFlowCollector(
    private val delegate: FlowCollector<Boolean>
) : FlowCollector<PlaybackState> {
    override suspend fun emit(value: PlaybackState) {
        delegate.emit(value is PlaybackState.Stopped)
    }
}
