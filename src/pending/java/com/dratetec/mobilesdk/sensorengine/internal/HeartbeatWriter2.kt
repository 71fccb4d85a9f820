package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.va0

class HeartbeatWriter2(
    private val heartbeatTriggerSource: ServiceStateSource,
    private val dispatcherProvider: DataFlowProvider,

    private val recordingManager: ModeStateHolder,
    private val heartbeatUploadScheduler: SuspendableLifecycle2,
    private val heartbeatDataProvider: HeartbeatFactory,
    private val databaseGetter: Provider<Any>
): SensorController {

    override var isEnabled: Boolean = true

    /**
     * The DAO is created on first use, at the first stored heartbeat, not at construction.
     */
    private val deferredDatabase: Lazy<HeartbeatDao> = lazy(DatabaseLazyInit(this))

    private suspend fun storeHeartbeat(
        trigger: HeartbeatTrigger
    ) {
        // Building and inserting share one catch. A failure in either is logged, and that trigger
        // leaves no heartbeat row.
        try {
            val heartbeat = heartbeatDataProvider.buildHeartbeat(
                reason = trigger.reason,
                pushData = trigger.pushData,
                driveId = recordingManager.getSession()
                    ?.driveId
            )

            // The insert runs on the error-flow context, apart from the sensor-flow context used
            // for collection.
            va0.g(dispatcherProvider.getErrorFlow()) {
                deferredDatabase.value.insert(heartbeat)
            }
        } catch (error: Throwable) {
            Logger.error(
                this::class.java.simpleName,
                "Error in create/store heartbeat.",
                emptyMap(),
                error
            )
        }
    }

    private suspend fun storeHeartbeatAndScheduleUpload(
        trigger: HeartbeatTrigger
    ) {
        storeHeartbeat(trigger)
        // Upload is scheduled even when storing failed, since storeHeartbeat always catches.
        heartbeatUploadScheduler.start()
    }

    /**
     * Suspends while heartbeat triggers are collected on the sensor-flow context.
     */
    override suspend fun shutdown() {
        va0.g(dispatcherProvider.getSensorFlow()) {
            heartbeatTriggerSource.getFlow()
                .collect { storeHeartbeatAndScheduleUpload(it) }
        }
    }
}
