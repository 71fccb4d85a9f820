package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.ki1
import unnamed.va0

internal class ScopeStartLambda(
  private val `this$0`: SensorEngine,
  private val `$settings`: RecordingConfiguration,
) : suspend ki1.() -> Unit {
  override suspend fun invoke(scope: ki1) {
    // All five blocks get the same scope and engine. Only the session flow block also receives the
    // recording settings.
    va0.d(scope, block = FlushLambda(this@ScopeStartLambda.`this$0`))
    va0.d(scope, block = ServiceStartLambda(this@ScopeStartLambda.`this$0`))
    va0.d(scope, block = HeartbeatLambda(this@ScopeStartLambda.`this$0`))
    va0.d(scope, block = SessionFlowLambda(this@ScopeStartLambda.`this$0`, this@ScopeStartLambda.`$settings`))
    va0.d(scope, block = UpdateSuspendLambda(this@ScopeStartLambda.`this$0`))
  }
}
