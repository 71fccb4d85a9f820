/*
 * Supplies a SensorEngineDatabase from an untyped Provider on each call and casts the result; any
 * other value throws ClassCastException.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import javax.inject.Provider

internal class SensorEngineDatabaseSupplier(
    private val provider: Provider<*>
) : () -> SensorEngineDatabase {

    override fun invoke(): SensorEngineDatabase = provider.get() as SensorEngineDatabase
}
