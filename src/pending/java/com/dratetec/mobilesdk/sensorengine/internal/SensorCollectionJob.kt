package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Collects the recording manager's state flow with a [PipelineStateApplier].
 */
class SensorCollectionJob(
    private val repository: PipelineRunner,
    private val setOfTypes: Set<Any?>,
    private val clearCollectedData: Set<Any?>
) {
    suspend fun run() {
        val recordingManager = repository.recordingManager
        // A single applier gets every state; clearCollectedData comes before setOfTypes here.
        recordingManager.getStateFlow().collect(PipelineStateApplier(clearCollectedData, setOfTypes, repository))
    }
}
