/*
 * Adapts an injected Provider into a plain Kotlin function, calling get on each invoke, so any
 * instance reuse depends on the provider's scoping.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import javax.inject.Provider

internal class DatabaseProviderLambda(
    private val databaseProvider: Provider<SensorEngineDatabase>
) : Function0<SensorEngineDatabase> {
  override operator fun invoke(): SensorEngineDatabase = databaseProvider.get()
}
