/*
 * Holds the suspended state of UploadTicksRepository.uploadTicks, with the repository in `L$0`; on
 * resume it saves the result, sets label's sign bit to mark a resumption, and calls uploadTicks
 * again with `this$0` and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SuspendContinuation(
    private val `this$0`: UploadTicksRepository,
    parent: Continuation<Any?>?
) : ContinuationImpl(parent) {
  var `L$0`: UploadTicksRepository? = null
  var result: Any? = null
  var label: Int = 0

  override fun invokeSuspend(result: Result<Any?>): Any? {
    // The state machine reads the raw result value.
    this.result = result.value
    this.label = this.label or Int.MIN_VALUE
    return UploadTicksRepository.uploadTicks(this.`this$0`, this)
  }
}
