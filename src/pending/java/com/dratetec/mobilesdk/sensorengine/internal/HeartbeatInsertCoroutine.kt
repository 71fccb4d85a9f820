package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import unnamed.ki1

class HeartbeatInsertCoroutine(
    private val store: HeartbeatWriter2,
    private val heartbeat: HeartbeatData
) {

    /**
     * deferredDatabase.value must hold a SensorEngineDatabase or the cast throws. A failed insert
     * skips the log.
     */
    suspend fun run(scope: ki1) {
        (store.deferredDatabase.value as SensorEngineDatabase)
            .getHeartbeatDao()
            .insert(heartbeat)
        val metadata = hashMapOf("reason" to heartbeat.heartbeatReason)
        // The tag is the scope's runtime class name, not this class.
        SensorLogger
            .debug(
                scope::class.java.simpleName,
                "Heartbeat data inserted.",
                metadata,
                null
            )
    }
}
