/*
 * Returns the engine's telephonyState as an EngineController on every call, and calls
 * ensureInitialized on the SensorEngineImpl each time before reading its engine.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController

internal class EngineAccessLambda2(
  private val sensorEngine: SensorEngineImpl
) : () -> EngineController {
  override operator fun invoke(): EngineController {
    sensorEngine.ensureInitialized()
    return sensorEngine.engine.telephonyState
  }
}
