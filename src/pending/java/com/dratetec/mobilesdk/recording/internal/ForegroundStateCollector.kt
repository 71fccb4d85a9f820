package com.dratetec.mobilesdk.recording.internal

import androidx.lifecycle.Lifecycle
import unnamed.FlowCollector

internal class ForegroundStateCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Lifecycle.State> {
    override suspend fun emit(value: Lifecycle.State) {
        // RESUMED is the highest state, so only RESUMED gives true.
        downstream.emit(value.isAtLeast(Lifecycle.State.RESUMED))
    }
}
