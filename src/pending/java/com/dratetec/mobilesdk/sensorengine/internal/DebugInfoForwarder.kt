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
    override suspend fun forward() {
        // Suspends while the mode flow emits; each mode goes to a collector that holds this
        // forwarder.
        recordingManager.modeFlow.collect(
            TransitionAnalyticsCollector(this)
        )
    }
}
