package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl

internal class EngineAccessLambda2(
  private val sensorEngine: SensorEngineImpl
) {
  operator fun invoke(): Any {
    // Initialization runs first, before the engine is read for telephony state.
    sensorEngine.ensureInitialized()
    return sensorEngine.engine.getTelephonyState()
  }
}
