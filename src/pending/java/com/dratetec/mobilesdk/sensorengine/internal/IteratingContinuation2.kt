/*
 * Continuation for EventBuffer.flushTo. On resume it stores the result, sets label's high bit to
 * mark the call as a resumption and re-enters flushTo with null and itself. listener and iterator
 * are fields that flushTo reads and writes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class IteratingContinuation2(
    internal val buffer: EventBuffer,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    internal var instance: EventBuffer? = null
    var listener: ExternalDiagnosticListener? = null
    var iterator: Iterator<*>? = null
    var result: Result<Any?>? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        // On resumption the first argument is null, so flushTo must take what it needs from this
        // continuation.
        return buffer.flushTo(null, this)
    }
}
