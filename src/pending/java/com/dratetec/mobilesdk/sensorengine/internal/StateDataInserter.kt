package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.withContext

class StateDataInserter(
    private val recordingManager: ModeStateHolder,
    private val collectorManager: CollectorBinder,
    private val dispatcherProvider: DataFlowProvider
) : SuspendableAction {

    /**
     * Runs on the sensorFlow dispatcher and stays suspended for as long as stateFlow keeps the
     * collection open.
     */
    override suspend fun execute() {
        withContext(dispatcherProvider.sensorFlow) {
            recordingManager.stateFlow.collect { state ->
                insertState(state)
            }
        }
    }

    private suspend fun insertState(state: ConfiguredState) {
        // A failure for one state is logged and swallowed, so collection goes on with later
        // states.
        try {
            collectorManager.emitState(state.stateConfigParams.newState)
        } catch (throwable: Throwable) {
            SensorLogger.instance.error(
                javaClass.simpleName,
                "State data insertion failure",
                attributes = emptyMap<String, String>(),
                throwable = throwable
            )
        }
    }
}
