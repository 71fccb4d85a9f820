/*
 * Turns one start/stop tuple into emitted pairs of the tuple and an index. A driving tuple starts
 * a periodic emitter with no initial delay, at the configured write interval, sharing a counter
 * that starts at 1; any other tuple emits one pair with index 1.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

public class ThrottledEmitLambda(
  private val config: StartStopTupleConfiguration
) {

  public suspend fun invoke(
    collector: FlowCollector<Any?>,
    it: StartStopTupleData,
  ) {
    if (it.isDriving) {
      // While driving, emit indexed pairs repeatedly at the configured interval
      val index: Ref.IntRef = Ref.IntRef()
      index.element = 1
      DelayedRepeater.repeatWithDelay(
        initialDelayDuration = 0L,
        periodDuration = config.startTickWritingInterval,
        action = IndexedPairEmitter(collector, it, index)::invoke
      )
    } else {
      collector.emit(value = Pair<StartStopTupleData, Int>(first = it, second = 1))
    }
  }
}
