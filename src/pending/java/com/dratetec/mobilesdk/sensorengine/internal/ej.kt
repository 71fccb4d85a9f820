/*
 * Continuation for the owner's emit. On resumption it stores the result, marks the state as
 * resuming and calls emit again with itself, so emit continues from its saved point.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class EmitContinuation12(
    val owner: FlowCollectorWrapper,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var resultState: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Int.MIN_VALUE sets only the top bit, so the lower state bits are kept.
        this.resultState = this.resultState or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}
