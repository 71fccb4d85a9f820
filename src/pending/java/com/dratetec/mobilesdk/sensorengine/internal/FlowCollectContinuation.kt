package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FlowCollectContinuation(
  private val owner: DrivingEventDetector,
  continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
  internal var lastValue: Any? = null

  internal var labelBits: Int = 0

  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.lastValue = result
    // The sign bit marks a resume, so emit continues from its saved state with lastValue as the
    // result.
    this.labelBits = this.labelBits or Int.MIN_VALUE
    return this.owner.emit(null, this)
  }
}
