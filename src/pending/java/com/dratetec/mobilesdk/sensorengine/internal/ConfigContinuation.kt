/*
 * Keeps the suspended state of StateTimeoutMonitor.awaitTimeout between resumptions: `L$0` holds a
 * StateTimeoutMonitor, label the resume point. On resume it stores the result, sets label's sign
 * bit and calls awaitTimeout again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ConfigContinuation : ContinuationImpl {
  var `L$0`: StateTimeoutMonitor? = null

  var result: Any? = null

  var label: Int = 0

  val owner: StateTimeoutMonitor

  constructor(owner: StateTimeoutMonitor, completion: Continuation<Any?>?) : super(completion) {
    this.owner = owner
  }

  override fun invokeSuspend(result: Result<Any?>): Any? {
    // The state machine reads the raw result value.
    this.result = result.value
    this.label = this.label or Int.MIN_VALUE
    return StateTimeoutMonitor.awaitTimeout(owner, null, this)
  }
}
