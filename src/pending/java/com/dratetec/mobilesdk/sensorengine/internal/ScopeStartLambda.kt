/*
 * Launches five child coroutines in the given scope, each built on `this$0`, with
 * SessionFlowLambda also given `$settings`; invoke returns without waiting, and the children run
 * concurrently until done or the scope is cancelled.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope as ki1
import kotlinx.coroutines.launch

internal class ScopeStartLambda(
  private val `this$0`: SensorEngine,
  private val `$settings`: RecordingConfiguration,
) : suspend ki1.() -> Unit {
  override suspend fun invoke(scope: ki1) {
    scope.launch(block = FlushLambda(this@ScopeStartLambda.`this$0`))
    scope.launch(block = ServiceStartLambda(this@ScopeStartLambda.`this$0`))
    scope.launch(block = HeartbeatLambda(this@ScopeStartLambda.`this$0`))
    scope.launch(block = SessionFlowLambda(this@ScopeStartLambda.`this$0`, this@ScopeStartLambda.`$settings`))
    scope.launch(block = UpdateSuspendLambda(this@ScopeStartLambda.`this$0`))
  }
}
