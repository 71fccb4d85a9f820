/*
 * Runs the pipeline by collecting the recording manager's mode flow, passing each state to a
 * PipelineStateApplier built from the holders, sources and runner.
 */
package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Collects the recording manager's state flow with a [PipelineStateApplier].
 */
class SensorCollectionJob(
    private val repository: PipelineRunner,
    private val setOfTypes: Set<PipelineStateSource>,
    private val clearCollectedData: Set<AbstractStateHolder>
) {
    suspend fun run() {
        val recordingManager = repository.recordingManager
        // collect suspends until the flow completes or is cancelled, so run does not return while
        // states keep arriving.
        recordingManager.getModeFlow().collect(PipelineStateApplier(clearCollectedData, setOfTypes, repository))
    }
}
