/*
 * Dagger factory that resolves a ServiceLocator, takes its sensors object and casts it to
 * FlowProvider.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

/** Provides the [FlowProvider] taken from the sensor data sources. */
internal class SensorProcessorProvider(private val sourcesProvider: Provider<ServiceLocator>) :
  Factory<FlowProvider> {
  /**
   * Throws if getSensors() returns null. The cast throws ClassCastException if the object is not a
   * FlowProvider.
   */
  override fun get(): FlowProvider =
    Preconditions.checkNotNullFromProvides(sourcesProvider.get().getSensors()) as FlowProvider
}
