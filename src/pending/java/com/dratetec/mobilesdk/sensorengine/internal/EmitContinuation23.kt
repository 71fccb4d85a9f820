/*
 * Keeps the suspended state of ForwardingCollector.emit between suspension points. When the
 * awaited call completes, invokeSuspend stores the result, sets the label's sign bit and calls
 * emit again, passing itself, with a null value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class EmitContinuation23 : ContinuationImpl {
  var result: Any? = null

  var label: Int = 0

  val collector: ForwardingCollector

  constructor(collector: ForwardingCollector, completion: Continuation<Any?>?) : super(completion) {
    this.collector = collector
  }

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result.value
    // Mark the continuation as resumed before re-entering emit
    this.label = label or Integer.MIN_VALUE
    return collector.emit(null, this)
  }
}
