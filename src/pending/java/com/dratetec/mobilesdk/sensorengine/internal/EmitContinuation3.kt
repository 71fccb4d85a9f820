/*
 * Continuation for PlaybackActiveFlowCollector.emit. On resumption it stores the result, sets
 * label's sign bit to mark the re-entry, and calls emit again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class EmitContinuation3(
    private val owner: PlaybackActiveFlowCollector,
    cont: Continuation<Any?>?
) : ContinuationImpl(cont) {

    var result: Any? = null

    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}
