package com.dratetec.mobilesdk.recording.internal

import androidx.lifecycle.Lifecycle
import unnamed.Flow
import unnamed.FlowCollector

internal class ForegroundStateFlow(
    private val upstream: Flow<Lifecycle.State>,
) : Flow<Boolean> {
    /**
     * Each collect subscribes upstream anew and maps every state through ForegroundStateCollector.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ForegroundStateCollector(collector))
    }
}
