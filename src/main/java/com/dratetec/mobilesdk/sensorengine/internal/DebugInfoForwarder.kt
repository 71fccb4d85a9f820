package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Collects the debug info and passes it on to publish it.
 *
 * @param recordingManager The recording manager that provides the debug info.
 * @param debugInfoPublisher The publisher of the debug info.
 */
internal class DebugInfoForwarder(
    private val recordingManager: ModeStateHolder,
    val debugInfoPublisher: MetadataSink
) : StartGate {
    override suspend fun await() {
        // Suspends while the mode flow emits; each mode goes to a collector that holds this
        // forwarder.
        recordingManager.getModeFlow().collect { state ->
            // The source form of the lowered TransitionAnalyticsCollector: the state's name and
            // the reason of the transition into it.
            debugInfoPublisher.putAll(
                mapOf("state" to state.stateName, "transition_reason" to state.stateConfigParams.transition.transitionReason)
            )
        }
    }
}
