// Extends the standard library's internal continuation base class.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

/**
 * Holds a suspended runLocked call's state: the saved runner, the mutex, the last resume result
 * and the label.
 */
internal class ResumeContinuation(
    runner: LockedTaskRunner,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {

    var savedRunner: LockedTaskRunner? = null
    var mutex: Mutex? = null
    val outer: LockedTaskRunner
    var result: Any? = null
    var label: Int = 0

    init {
        this.outer = runner
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the top bit of label while keeping the lower bits, then re-enters runLocked with
        // this same object and returns its result.
        label = label or Int.MIN_VALUE
        return outer.runLocked(this)
    }
}
