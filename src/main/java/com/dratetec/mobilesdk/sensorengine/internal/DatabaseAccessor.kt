/*
 * Returns the heartbeat DAO, casting the holder's provided database to SensorEngineDatabase on
 * each call.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase

internal class DatabaseAccessor(
    val databaseHolder: HeartbeatRepository
): () -> Any {

    override fun invoke(): Any =
        (databaseHolder.databaseProvider.get() as SensorEngineDatabase)
            .getHeartbeatDao()

}
