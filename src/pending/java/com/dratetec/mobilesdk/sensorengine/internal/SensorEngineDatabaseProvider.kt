/*
 * Returns the shared SensorEngineDatabase.instance. When none exists or the stored one is closed,
 * it creates a new one through SensorEngineDatabaseFactory and stores it back.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import javax.inject.Provider
import com.dratetec.mobilesdk.sensorengine.internal.DatabaseProvider4

internal class SensorEngineDatabaseProvider(
    private val contextProvider: DatabaseProvider4<Context>,
    private val migrationsProvider: Provider<SensorListSource>
) : DatabaseProvider4<SensorEngineDatabase> {
    override fun get(): SensorEngineDatabase {
        // Both providers are queried on every call, even when the cached instance is reused.
        val context = contextProvider.get()
        val migrations = migrationsProvider.get()

        // Locking on the database class makes the check and the create one step, so two concurrent
        // calls to get cannot both create a database.
        synchronized(SensorEngineDatabase::class) {
            var instance = SensorEngineDatabase.instance
            instance = if (instance != null) {
                if (!instance.isOpen) {
                    SensorEngineDatabaseFactory.createDatabase(context, migrations)
                } else instance
            } else {
                SensorEngineDatabaseFactory.createDatabase(context, migrations)
            }
            SensorEngineDatabase.instance = instance
            return instance
        }
    }
}
