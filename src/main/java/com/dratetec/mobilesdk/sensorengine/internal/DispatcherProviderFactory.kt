package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

internal class DispatcherProviderFactory(
  private val dispatcherProviderSource: Provider<SdkDispatcherProvider>
) : wr2<DataFlowProvider> {
  override fun get() : DataFlowProvider {
    // The source provider is asked again on every get, so any reuse depends on that source.
    val `get`: SdkDispatcherProvider = dispatcherProviderSource.get()
    return nz6.checkNotNullFromProvides(`get`) as DataFlowProvider
  }
}
