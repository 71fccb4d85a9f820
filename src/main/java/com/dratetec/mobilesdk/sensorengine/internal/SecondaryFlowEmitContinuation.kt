/*
 * Continuation for SignificantMotionEventMapper.emit: each resume saves the result into result,
 * sets label's sign bit and calls emit again passing itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SecondaryFlowEmitContinuation(
    private val collector: SignificantMotionEventMapper,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    public var result: Any? = null
    public var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        // Null goes in as the value; emit resumes from the saved fields.
        return (this.collector::emit as (Any?, Continuation<Any?>) -> Any?).invoke(null, this)
    }
}
