/*
 * Turns heartbeat triggers into stored heartbeats. shutdown() collects the trigger flow on the
 * sensorFlow dispatcher. While collection is on, it builds one heartbeat per trigger, inserts it
 * on the errorFlow dispatcher and then starts the upload scheduler. The DAO is resolved at the
 * first insert and reused after that.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import javax.inject.Provider
import kotlinx.coroutines.withContext
import com.dratetec.mobilesdk.sensorengine.internal.HeartbeatTriggerEmitter as ServiceStateSource

class HeartbeatWriter2(
    private val heartbeatTriggerSource: ServiceStateSource,
    private val dispatcherProvider: DataFlowProvider,

    private val recordingManager: ModeStateHolder,
    private val heartbeatUploadScheduler: SuspendableLifecycle2,
    private val heartbeatDataProvider: HeartbeatFactory,
    private val databaseGetter: Provider<Any>
): SensorController {

    /**
     * Starts as true, so heartbeats are stored until setEnabled(false) is called.
     */
    override var isEnabled: Boolean = true
        private set

    /** Heartbeat collection on or off (the recording manager's `setExternalEnabled`). */
    override fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    /**
     * Lazy, so the database is only reached when a heartbeat is first inserted; Kotlin's default
     * synchronized lazy resolves it once even under concurrent inserts.
     */
    private val deferredDatabase: Lazy<HeartbeatDao> = lazy { (databaseGetter.get() as SensorEngineDatabase).heartbeatDao }

    private suspend fun storeHeartbeat(
        trigger: HeartbeatTrigger
    ) {
        try {
            // A missing session gives an empty tracking state rather than null.
            val heartbeat = heartbeatDataProvider.buildHeartbeat(
                heartbeatReason = trigger.reason,
                pushData = trigger.pushData,
                trackingState = recordingManager.getSession()
                    ?.stateName.orEmpty()
            )

            withContext(dispatcherProvider.errorFlow) {
                deferredDatabase.value.insert(heartbeat)
                SensorLogger.debug(this::class.java.simpleName, "Heartbeat data inserted.", mapOf("reason" to heartbeat.heartbeatReason), null)
            }
        } catch (error: Throwable) {
            // Any failure while building or inserting is logged and swallowed, so one bad trigger
            // does not end the collection.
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
        // Runs even when storing failed, because storeHeartbeat never throws.
        heartbeatUploadScheduler.start()
    }

    override suspend fun shutdown() {
        withContext(dispatcherProvider.sensorFlow) {
            heartbeatTriggerSource.getFlow()
                .collect {
                    // Read at each trigger, so switching collection off holds from the next one.
                    if (isEnabled) storeHeartbeatAndScheduleUpload(it)
                    else Logger.instance.debug(this::class.java.simpleName, "Heartbeat collection is off, not creating heartbeat", mapOf(), null)
                }
        }
    }
}
