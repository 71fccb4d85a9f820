/*
 * Forwards the transition of each mode state to the collector binder, collecting on the sensorFlow
 * dispatcher for as long as the mode flow runs.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.withContext

class StateDataInserter(
    internal val recordingManager: ModeStateHolder,
    private val collectorManager: CollectorBinder,
    private val dispatcherProvider: DataFlowProvider
) : SuspendableAction {

    /**
     * execute does not return after one state; it stays suspended until the mode flow ends or the
     * caller is cancelled.
     */
    override suspend fun execute() {
        withContext(dispatcherProvider.sensorFlow) {
            recordingManager.getModeFlow().collect { state ->
                insertState(state)
            }
        }
    }

    private suspend fun insertState(state: ConfiguredState) {
        // A failed insert is logged and swallowed, so one bad state does not end collection of
        // later ones.
        try {
            collectorManager.emitState(state.stateConfigParams.transition)
        } catch (throwable: Throwable) {
            SensorLogger.instance.error(
                javaClass.simpleName,
                "State data insertion failure",
                callSiteInfo = emptyMap<String, String>(),
                throwable = throwable
            )
        }
    }
}
