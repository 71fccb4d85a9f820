package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import javax.inject.Provider
import kotlinx.coroutines.flow.collect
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
    private val encoder: FixedFloatEncoder,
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
        withContext(dispatcherProvider.sensorFlow) {
            recordingStateManager.getStateFlow().collect { state -> onStateChanged(state) }
        }
    }

    /**
     * The source form of the lowered CollectionJob's state handler (CollectionJob is written for
     * another owner): entering collect-only opens its period, any other mode ends a stored one (no
     * mode set yet changes nothing).
     */
    private suspend fun onStateChanged(state: LifecycleState) {
        if (state == SensorEngineMode.COLLECT_ONLY) {
            stopRecording()
        } else if (state != null && (mode == SensorEngineMode.COLLECT_ONLY || database.getUnmappedDao().loadData() != null)) {
            endCollectOnlyPeriod(state)
        }
        mode = state
    }

    /**
     * The tick file is rotated before session initialization runs on the error flow dispatcher,
     * and tick uploads stop only after that completes.
     */
    private suspend fun stopRecording() {
        tickFileRotator.fetchString()
        withContext(dispatcherProvider.errorFlow) {
            openCollectOnlyPeriod()
        }
        tickUploadScheduler.stop()
    }

    /**
     * The source form of the lowered SessionInitializer: a period is only opened when none is
     * stored, so repeated calls keep the first one. Its times are the wall clock and the encoded
     * time the data tables store.
     */
    private suspend fun openCollectOnlyPeriod() {
        if (database.getUnmappedDao().loadData() == null) {
            val now = timeProvider.getStartTime()
            database.getUnmappedDao().saveData(SensorData(startTime = now, encodedStartTime = encode(now)))
        }
    }

    /**
     * The collect-only tick file is closed, the period's end saved and the period read back (the
     * source form of the lowered DelayedCollectLambda); when recording goes off (the lowered
     * ModeSwitchLambda and ActivityDataCleanupJob), what was collected in it, the data of each
     * table (ActivityData by its wall-clock time, the others by their encoded time, as the upload
     * reads them) and the tick files closed since its start, is deleted; the period is cleared.
     * Tick uploads start again.
     */
    private suspend fun endCollectOnlyPeriod(state: LifecycleState) {
        tickFileRotator.fetchString()
        withContext(dispatcherProvider.errorFlow) {
            val now = timeProvider.getStartTime()
            database.getUnmappedDao().saveEndTime(now, encode(now))
            val period = database.getUnmappedDao().loadData() ?: return@withContext
            if (state != SensorEngineMode.OFF) return@withContext database.getUnmappedDao().clearData()
            for (tableName in dataTypeNames) {
                val dao = database.getDao(tableName) ?: continue
                if (tableName == "ActivityData") {
                    dao.deleteBetween(period.startTime, period.endTime)
                } else {
                    dao.deleteBetween(period.encodedStartTime, period.encodedEndTime)
                }
            }
            tickFileManager.processFiles { files -> files.filter { it.lastModified() > period.startTime }.forEach { it.delete() } }
            database.getUnmappedDao().clearData()
        }
        tickUploadScheduler.start()
    }

    /** A wall-clock time in the fixed-point seconds the data tables store. */
    private fun encode(millis: Long): Long = encoder.encode(encoder.encode(millis), 11).toLong()
}
