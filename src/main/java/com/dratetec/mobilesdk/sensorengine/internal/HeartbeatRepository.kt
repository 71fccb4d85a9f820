/*
 * Reads and writes heartbeats through the heartbeat DAO of a lazily obtained database, turning any
 * thrown error into a log entry so that callers never see it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import javax.inject.Provider

class HeartbeatRepository(
    internal val databaseProvider: Provider<SensorEngineDatabase>
) : HeartbeatStore {
    /**
     * The provider is called only on first access, so constructing the repository does not open
     * the database.
     */
    private val dao by lazy { databaseProvider.get().heartbeatDao }

    override suspend fun loadHeartbeats(): List<HeartbeatData> {
        return try {
            dao.readAll()
        } catch (e: Throwable) {
            SensorLogger.instance.error(
                this::class.java.simpleName,
                "Database read failure",
                mapOf("data_type" to "HeartbeatData"),
                e
            )
            // An empty list here also stands for a failed read.
            listOf()
        }
    }

    override suspend fun saveHeartbeats(heartbeats: List<HeartbeatData>) {
        try {
            dao.insertAll(heartbeats)
        } catch (e: Throwable) {
            SensorLogger.instance.error(
                this::class.java.simpleName,
                "Database delete failure",
                mapOf("data_type" to "HeartbeatData"),
                e
            )
        }
    }

}
