package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

class RecordingStateHolder2(val dispatcherProvider: DataFlowProvider,
                            val recordingManager: ModeStateHolder,
                            val filterEngineTimeProvider: ClockSource,
                            val uuidGenerator: StringProvider,
                            )
    : SuspendableTask2 {

    /**
     * This is null until a value is set. Outside readers see only the read-only flow.
     */
    private val _state = MutableStateFlow<RecordingState?>(null)
    override val flow: StateFlow<RecordingState?> = _state.asStateFlow()

    override suspend fun runSuspend() {

        // Runs the collecting lambda on the sensorFlow context and suspends until it finishes.
        withContext(dispatcherProvider.sensorFlow, FlowCollectLambda(this, null))

    }
}
