/*
 * Supplies the DataFlowProvider binding. Each get pulls an SdkDispatcherProvider from the injected
 * provider, fails on null through checkNotNullFromProvides, and returns it cast.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions
import dagger.internal.Factory

internal class DispatcherProviderFactory(
  private val dispatcherProviderSource: Provider<SdkDispatcherProvider>
) : Factory<DataFlowProvider> {
  override fun get() : DataFlowProvider {
    val `get`: SdkDispatcherProvider = dispatcherProviderSource.get()
    return Preconditions.checkNotNullFromProvides(`get`) as DataFlowProvider
  }
}
