package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class EmitContinuation31(
  private val owner: RangeMapFlowCollector,
  continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
  internal var flow: RangeMapFlowCollector? = null

  internal var lastValue: Any? = null

  internal var lastInput: Any? = null

  internal var labelBits: Int = 0

  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.lastInput = result
    // The sign bit marks a resume, so emit continues from the stored state instead of starting a
    // new call.
    this.labelBits = this.labelBits or Int.MIN_VALUE
    return this.owner.emit(null, this)
  }
}
