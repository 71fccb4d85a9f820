/*
 * Holds the suspended state of ScreenStateMapper.emit in result and label. On each resume it
 * stores the result, sets the label's sign bit and calls source.emit with a null value and this
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ScreenStateMapperContinuation(
    private val source: ScreenStateMapper,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return source.emit(null, this)
    }
}
