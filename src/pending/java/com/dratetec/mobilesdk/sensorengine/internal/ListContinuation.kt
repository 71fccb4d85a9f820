/*
 * Carries shouldFlushTrip's suspended state, a List in `L$0` and an Int in `I$0`; on resume it
 * records the result and re-enters UploadPointsBuilder.shouldFlushTrip with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ListContinuation(parent: Continuation<Any?>?) : ContinuationImpl(parent) {
  var `L$0`: List<*>? = null
  var `I$0`: Int = 0
  var result: Any? = null
  var label: Int = 0

  override fun invokeSuspend(result: Result<Any?>): Any? {
    // The state machine reads the raw result value.
    this.result = result.value
    // 0x80000000.toInt() equals Int.MIN_VALUE: label 2 becomes -2147483646.
    this.label = this.label or 0x80000000.toInt()
    return UploadPointsBuilder.shouldFlushTrip(null, null, this)
  }
}
