/*
 * Continuation for ActivityTransitionManager.removeUpdates. On resume it stores the result, sets
 * label's sign bit and calls removeUpdates again with itself, so the suspended call continues from
 * its stored label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DelegatingContinuation2(
    internal val manager: ActivityTransitionManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    internal var instance: ActivityTransitionManager? = null
    var result: Result<Any?>? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The set high bit tells removeUpdates that this is a resumption, not a fresh call.
        this.label = this.label or Int.MIN_VALUE
        return manager.removeUpdates(this)
    }
}
