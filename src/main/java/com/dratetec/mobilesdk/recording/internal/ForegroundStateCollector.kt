package com.dratetec.mobilesdk.recording.internal

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.FlowCollector

internal class ForegroundStateCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Lifecycle.State> {
    override suspend fun emit(value: Lifecycle.State) {
        // STARTED and RESUMED both mean visible, so either gives true.
        downstream.emit(value.isAtLeast(Lifecycle.State.STARTED))
    }
}
