@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import unnamed.lf5

internal class SenderContinuation(
    private val `this$0`: TickUploadScheduler,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

  var `L$0`: TickUploadScheduler? = null
  var `L$1`: lf5? = null
  var result: Any? = null
  var label: Int = 0

  override fun invokeSuspend(result: Result<Any?>): Any? {
    // The state machine reads the raw result value.
    this.result = result.value
    // The sign bit flags a resumed call, so sendTicks continues from the saved label and fields.
    this.label = this.label or Int.MIN_VALUE
    // The saved scheduler and lf5 in L$0 and L$1 carry state across the suspension.
    return this.`this$0`.sendTicks(this)
  }
}
