package com.dratetec.mobilesdk.recording.internal

import androidx.lifecycle.Lifecycle
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Provides the foreground state of the process, derived from its lifecycle state.
 */
internal class ProcessForegroundStateSource @Inject constructor(
    private val processLifecycle: Lifecycle,
) : StateFlowProvider {
    /**
     * A getter, so each read builds a new flow. For example, RESUMED then STARTED both map to
     * true and emit once.
     */
    override val stateFlow: Flow<Boolean>
        get() {
            val lifecycleState = processLifecycle.currentStateFlow
            return ForegroundStateFlow(lifecycleState).distinctUntilChanged()
        }
}
