package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2

internal class DispatcherProviderFactory(
  private val dispatcherProviderSource: Provider<SdkDispatcherProvider>
) : wr2<DataFlowProvider> {
  override fun get() : DataFlowProvider {
    // The source provider is asked again on every get, so any reuse depends on that source.
    val `get`: SdkDispatcherProvider = dispatcherProviderSource.get()
    return nz6.d(`get`) as DataFlowProvider
  }
}
