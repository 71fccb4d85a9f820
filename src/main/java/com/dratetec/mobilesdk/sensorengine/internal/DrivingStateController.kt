/*
 * Drives upload scheduling from the recording mode flow: on the sensor dispatcher it collects each
 * configured state, skips repeats of the same transition and reads the transition's uploader
 * trigger. A drive start runs the scheduled upload, then resumes tick uploads; a drive end logs,
 * calls the tick file rotator, runs the final upload, starts heartbeat uploads and pauses tick
 * uploads, in that order.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.withContext

class DrivingStateController(
    private val recordingManager: ModeStateHolder,
    private val uploaderScheduler: UploaderScheduler,
    private val heartbeatUploadScheduler: SuspendableLifecycle2,
    private val tickUploadScheduler: LifecycleHandler,
    private val dispatcherProvider: DataFlowProvider,
    private val tickFileRotator: StringFetcher
) : SuspendAction {
    override suspend fun execute() {
        withContext(dispatcherProvider.sensorFlow) {
            // A state given again for the same transition (with a timed location request's
            // location choice, or a new session's) starts or ends no drive again.
            recordingManager.getModeFlow().distinctUntilChangedBy { it.stateConfigParams.transition }.collect { handle(it) }
        }
    }

    private suspend fun handle(configuredState: ConfiguredState) {
        // A throw from any step is caught and logged here, so the steps after it are skipped for
        // this state but the collect in execute goes on with the next one.
        try {
            with(configuredState.stateConfigParams) {
                when (transition.uploaderSchedulerTrigger) {
                    UploaderSchedulerTrigger.START_DRIVE -> {
                        uploaderScheduler.runScheduledUpload()
                        tickUploadScheduler.resume()
                    }

                    UploaderSchedulerTrigger.END_DRIVE -> {
                        Logger.info(
                            this@DrivingStateController::class.java.simpleName,
                            "Upload at drive end",
                            emptyMap(),
                            null
                        )
                        tickFileRotator.fetchString()
                        uploaderScheduler.runFinalUpload()
                        heartbeatUploadScheduler.start()
                        tickUploadScheduler.pause()
                    }

                    else -> {}
                }
            }
        } catch (t: Throwable) {
            Logger.error(this::class.java.simpleName, "Driving state controller failure", emptyMap(), t)
        }
    }
}
