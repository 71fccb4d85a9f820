/*
 * Adapts a javax.inject Provider of SensorEngineDatabase into a plain Kotlin function, so every
 * invocation delegates to provider.get().
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase

import javax.inject.Provider

internal class SensorEngineDatabaseProvider2(
    private val provider: Provider<SensorEngineDatabase>
) : (() -> SensorEngineDatabase) {
    override fun invoke(): SensorEngineDatabase = provider.get()
}
