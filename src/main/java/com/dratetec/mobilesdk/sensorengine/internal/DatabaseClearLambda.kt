/*
 * Delegates to the database's unmapped DAO and suspends until its clearData call returns.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase

import kotlinx.coroutines.CoroutineScope

@JvmInline
internal value class DatabaseClearLambda(private val database: SensorEngineDatabase) {
    suspend fun clear(scope: CoroutineScope) {
        database.getUnmappedDao().clearData()
    }
}
