/*
 * Keeps the suspended state of FilteringCollector3.emit. Resuming saves the result, flags label
 * and re-enters emit with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation used by [FilteringCollector3.emit].
 */
internal class FlowEmitContinuation6(
    private val owner: FilteringCollector3,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit marks a resume; the remaining bits still name the step to continue from.
        label = label or Int.Companion.MIN_VALUE
        return owner.emit(null, this)
    }
}
