package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import unnamed.ep7
import unnamed.va0

internal object SensorEngineDatabaseFactory {

    fun createDatabase(
        context: Context,
        sensorSource: SensorListSource,
    ): SensorEngineDatabase {
        // The application context keeps the database from holding on to a shorter-lived context.
        val builder = ep7.a(
            context.applicationContext,
            SensorEngineDatabase::class.java,
            "truemotionSensorData.db",
        )

        // Every sensor from the source is handed to the builder.
        val db = builder
            .e()
            .b(*sensorSource.getSensors().toTypedArray())
            .d() as SensorEngineDatabase

        va0.f(block = DatabaseClearLambda(db))

        return db
    }

}
