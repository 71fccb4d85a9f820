package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import javax.inject.Provider
import kotlinx.coroutines.withContext

class SensorFlowRunner(
  internal val sdkConfiguration: SdkConfiguration,
  private val sensorFlowWrapperProvider: Provider<*>,
  private val dispatcherProvider: DataFlowProvider,
  internal val parser: GsonConfigParser
) : SensorFlowTask {
  /**
   * The state holder is created on first access, not at construction. Default lazy synchronizes
   * that first access across threads.
   */
  private val stateHolder: Lazy<Any?> = lazy(StateHolderLambda(this))

  override suspend fun run() {
    withContext(dispatcherProvider.dispatcher(), RunSensorFlowLambda(this, null))
  }
}
