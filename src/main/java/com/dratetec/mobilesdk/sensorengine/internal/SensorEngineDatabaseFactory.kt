/*
 * Builds the Room database for sensor data in a fixed file under the application context, adds the
 * sensor source's migrations, and runs a clear before returning it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import androidx.room.Room
import kotlinx.coroutines.runBlocking

internal object SensorEngineDatabaseFactory {

    fun createDatabase(
        context: Context,
        sensorSource: SensorListSource,
    ): SensorEngineDatabase {
        val builder = Room.databaseBuilder(
            context.applicationContext,
            SensorEngineDatabase::class.java,
            "truemotionSensorData.db",
        )

        // A schema change with no matching migration wipes and recreates the database instead of
        // failing.
        val db = builder
            .fallbackToDestructiveMigration()
            .addMigrations(*sensorSource.getSensors().toTypedArray())
            .build() as SensorEngineDatabase

        // runBlocking holds the calling thread until the clear completes, so callers only receive
        // the database afterwards.
        runBlocking { DatabaseClearLambda(db).clear(this) }

        return db
    }

}
