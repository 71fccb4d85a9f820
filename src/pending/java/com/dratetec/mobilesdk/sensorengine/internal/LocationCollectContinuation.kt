/*
 * Holds the resume state of ProcessSource.process, including a function reference, a Mutex and a
 * collection kept between suspensions. When resumed it re-enters process with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

// Continuation state for ProcessSource.process
internal class LocationCollectContinuation(
    val owner: ProcessSource,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var function: Function2<*, *, *>? = null
    var mutex: Mutex? = null
    var collection: Collection<*>? = null
    var resultValue: Any? = null
    var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // The resume result is stored in resultValue, while the separate result field is left
        // unchanged.
        this.resultValue = result
        this.label = this.label or Int.MIN_VALUE
        return owner.process(null, this)
    }
}
