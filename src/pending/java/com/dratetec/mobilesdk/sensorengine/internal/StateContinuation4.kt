/*
 * Continuation for DataPipeline.run. When resumed it saves the result, sets label's high bit and
 * calls run with itself, so run continues from its stored label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class StateContinuation4(
    val pipeline: DataPipeline,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var data: DataPipeline? = null
    var result: Result<Any?>? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return pipeline.run(this)
    }
}
