/*
 * Keeps the suspended state of TripDataManager.emitState between suspension points, with
 * savedManager and stateData held across a suspension. On resume, invokeSuspend records the
 * result, sets the label's sign bit and calls emitState again, passing itself, with null data.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class StateCollectContinuation : ContinuationImpl {
  var savedManager: TripDataManager? = null

  var stateData: StateData? = null

  var result: Any? = null

  var label: Int = 0

  val collector: TripDataManager

  constructor(collector: TripDataManager, completion: Continuation<Any?>?) : super(completion) {
    this.collector = collector
  }

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result.value
    // Mark the continuation as resumed before re-entering emitState
    this.label = label or Integer.MIN_VALUE
    return collector.emitState(null, this)
  }
}
