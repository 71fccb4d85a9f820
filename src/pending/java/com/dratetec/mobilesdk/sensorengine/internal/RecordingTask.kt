package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import javax.inject.Provider
import kotlinx.coroutines.withContext

internal class RecordingTask(
    private val recordingStateManager: Lifecycle2,
    databaseProvider: Provider<SensorEngineDatabase>,
    private val timeProvider: TimeProvider,
    private val dispatcherProvider: DataFlowProvider,
    private val uploaderScheduler: UploaderScheduler,
    private val tickUploadScheduler: LifecycleHandler,
    private val tickFileManager: FileListProcessor,
    private val tickFileRotator: StringFetcher,
) : Task2 {
    // Opened lazily, on first use.
    private val database: SensorEngineDatabase by lazy { databaseProvider.get() }
    /**
     * Captured once, at construction, from the recording state manager.
     */
    private var mode = recordingStateManager.getState()
    private val dataTypeNames = DataTypeNames.dataModelNames + DataTypeNames.locationModelNames

    override suspend fun execute() {
        // The collection job runs on the sensor flow dispatcher.
        withContext(dispatcherProvider.getSensorFlow()) {
            CollectionJob(this@RecordingTask)
                .run()
        }
    }

    /**
     * The tick file is rotated before session initialization runs on the error flow dispatcher,
     * and tick uploads stop only after that completes.
     */
    private suspend fun stopRecording() {
        tickFileRotator.fetchString()
        withContext(dispatcherProvider.getErrorFlow()) {
            SessionInitializer(this@RecordingTask).run()
        }
        tickUploadScheduler.stop()
    }
}
