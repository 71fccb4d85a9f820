/*
 * Adapts an injected Provider to a no-argument Kotlin function, so each invoke returns what
 * provider.get() yields for the database.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import javax.inject.Provider

/**
 * Supplier of the sensor engine database instance.
 */
internal class DatabaseProvider2(
    private val provider: Provider<SensorEngineDatabase>
) : Function0<SensorEngineDatabase> {
    override fun invoke(): SensorEngineDatabase = provider.get()
}
