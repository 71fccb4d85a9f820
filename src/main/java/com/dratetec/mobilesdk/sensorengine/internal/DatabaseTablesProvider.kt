/*
 * Builds the DAO array afresh on each get, taking the database from its provider and returning the
 * accelerometer, quaternion and pressure DAOs in that order.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import javax.inject.Provider

internal class DatabaseTablesProvider(
    private val databaseProvider: Provider<SensorEngineDatabase>
) : Provider<Array<DataDao<*>>> {
    override fun get(): Array<DataDao<*>> {
        val database = databaseProvider.get()
        return arrayOf(database.accelerometerDao, database.quaternionDao, database.pressureDao)
    }
}
