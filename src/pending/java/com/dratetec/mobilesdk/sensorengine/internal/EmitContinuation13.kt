package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation of [PositiveCheckCollector.emit].
 */
internal class EmitContinuation13(private val owner: PositiveCheckCollector,continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {

    var result: Any? = null
    var labelBits: Int = 0

    override fun invokeSuspend(value: Result<Any?>): Any? {
        result = value
        // The sign bit marks a resumption with result rather than a new value, hence the null
        // first argument.
        labelBits = labelBits or Integer.MIN_VALUE
        return owner.emit(null, this)
    }
}
