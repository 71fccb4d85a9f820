/*
 * Reacts to each new SensorEngineMode by tearing down and rebuilding the recorder's collection
 * pipeline, then storing the new mode in recorder.mode. The branch depends on the previous mode.
 * Coming from any mode but COLLECT_ONLY, ordinals 0 and 2 restart the collectors in collect-only
 * mode and ordinal 1 applies driving mode. Coming from COLLECT_ONLY, the pipeline is rebuilt with
 * driving mode and an upload check loop. Switching to ON then also prepares the encryption lock,
 * starts the session and processes the backlog.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * This class is a part of State Pattern. On recording state change it transitions
 * from one state to another. Behaviour of engine on transition is decided here.
 */
internal class RecordingStateHandler(
    private val scope: CoroutineScope,
    private val recorder: Recorder,
) : FlowCollector<SensorEngineMode> {
    override suspend fun emit(value: SensorEngineMode) {
        handleRecordingState(value)
    }

    private suspend fun handleRecordingState(recordingState: SensorEngineMode) {

        // This runs before the mode is updated, so recorder.mode still holds the previous mode
        // here.
        Logger.instance.debug(
            scope::class.java.simpleName,
            "RecordingState change from ${recorder.mode} to $recordingState",
            emptyMap(),
            null
        )

        when {
            recorder.mode != SensorEngineMode.COLLECT_ONLY -> {
                when (recordingState.ordinal) {
                    // Runs on the recorder's dispatcher. Collectors are cancelled and awaited
                    // before states are reset, so none is still running against state that has
                    // been reset.
                    0, 2 -> withContext(recorder.coroutines.dispatcher()) {
                        recorder.cancelAllAndWait()
                        delay(100)
                        recorder.resetStates()
                        recorder.collectionParameters.applyConfig(recorder.uploadConfiguration)
                        // Active collectors are cleared before the collection config is reapplied,
                        // so the restart begins from an empty set.
                        recorder.activeCollectors.clear()
                        recorder.applyCollectionConfig()
                        recorder.collectorLauncher.runCollectors(CollectionMode.COLLECT_ONLY)
                    }
                    1 -> recorder.applyDrivingMode()
                }
            }

            recorder.mode == SensorEngineMode.COLLECT_ONLY -> {
                // The same cancel-then-reset order is used here, with a 1000 ms pause instead of
                // 100 ms.
                withContext(recorder.coroutines.dispatcher()) {
                    recorder.cancelAllAndWait()
                    delay(1000)
                    recorder.resetStates()
                    recorder.suspendableEncryptionLock.prepare()
                    recorder.updateActiveCollectorsForMode()
                    recorder.collectionParameters.applyConfig(recorder.uploadConfiguration)

                    recorder.applyDrivingMode()
                    recorder.startUploadCheckLoop()
                    // Leaving COLLECT_ONLY for OFF still applies driving mode and starts the
                    // upload loop before the pipeline is torn down.
                    if (recordingState == SensorEngineMode.OFF) {
                        recorder.tearDownPipeline()
                    }
                }
            }
        }

        // recorder.mode is assigned last in both branches, so every check above sees the previous
        // mode.
        if (recordingState == SensorEngineMode.ON) {
            recorder.suspendableEncryptionLock.prepare()
            recorder.sessionManager.start()
            recorder.backlogManager.process()
            recorder.mode = recordingState
        } else {
            recorder.mode = recordingState
        }
    }

}
