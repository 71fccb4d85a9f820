/*
 * Holds the resume state of TelephoneStateMapper.emit. It keeps the last result and a label, then
 * re-enters emit with this object when resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state for TelephoneStateMapper.emit
internal class DuEmitContinuation(
    internal val owner: TelephoneStateMapper,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var result: Result<Any?>? = null
    var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        // Passes null as the value on re-entry after setting the sign bit of label.
        return owner.emit(null, this)
    }
}
