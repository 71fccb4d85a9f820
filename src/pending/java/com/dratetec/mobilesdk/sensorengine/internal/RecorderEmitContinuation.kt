@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds NonNullPayloadFilter.emit's suspended state between its suspension and its resumption.
 */
internal class RecorderEmitContinuation(
    @JvmField val owner: NonNullPayloadFilter,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Keeps the raw result object so the owner can rethrow a failure on resume
        this.result = result.value
        // Setting the sign bit tells owner.emit that this is a resumption, so it continues from
        // label instead of starting over.
        this.label = label or Integer.MIN_VALUE
        return owner.emit(null, this)
    }
}
