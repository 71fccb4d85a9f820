/*
 * Publishes the current recording session as a state flow that starts at null and changes only
 * while runSuspend is collecting the mode flow. Collection runs in the sensorFlow context from the
 * dispatcher provider. Each value passes through the initial-state filter and the connectivity
 * mapper before the innermost collector stores it. That collector's cast requires every value
 * reaching it to be a SessionBase or null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.withContext
import com.dratetec.mobilesdk.sensorengine.internal.SessionBase as RecordingState

class RecordingStateHolder2(val dispatcherProvider: DataFlowProvider,
                            internal val recordingManager: ModeStateHolder,
                            internal val filterEngineTimeProvider: ClockSource,
                            internal val uuidGenerator: StringProvider,
                            )
    : SuspendableTask2 {

    /**
     * Only the collector in runSuspend writes this field; getFlow hands out a read-only view.
     */
    private val _state = MutableStateFlow<RecordingState?>(null)
    override fun getFlow(): StateFlow<RecordingState?> = _state.asStateFlow()

    override suspend fun runSuspend() {

        withContext(dispatcherProvider.sensorFlow) {
            // The mode flow, repeats of one driving state dropped; the initial state is skipped,
            // the rest become drive sessions kept as the state.
            recordingManager.getModeFlow().distinctUntilChangedBy(EventTimestampSelector)
                .collect(InitialStateFilter(ConnectivityStateMapper(FlowCollector { _state.value = it as RecordingState? }, this@RecordingStateHolder2)))
        }

    }
}
