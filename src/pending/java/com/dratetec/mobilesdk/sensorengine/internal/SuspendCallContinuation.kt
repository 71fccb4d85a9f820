/*
 * Continuation state for a suspending call into ProcessSource.process. On resumption it stores the
 * outcome and re-enters process with itself, which can then read label, result and savedSource.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SuspendCallContinuation(
    val factory: ProcessSource,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var label: Int = 0
    var result: Result<Any?> = Result.success(null)
    var savedSource: ProcessSource? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the top bit while the lower bits keep the state number.
        label = label or Int.MIN_VALUE
        return factory.process(this)
    }
}
