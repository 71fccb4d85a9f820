package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.CoroutineScope

/**
 * Collects heartbeat trigger events from the writer's trigger source and hands them,
 * together with the collecting scope, to [HeartbeatEmitter2].
 */
public class SourceCollectLambda(
  public val writer: HeartbeatWriter2
) {

  public suspend fun invoke(scope: CoroutineScope) {
    // Suspends while the trigger flow keeps emitting; every event gets this writer and the same
    // collecting scope.
    writer.heartbeatTriggerSource.observeEvents().collect(HeartbeatEmitter2(writer, scope))
  }
}
