/*
 * Holds the resume state of QueueOwner.setEnabled across suspensions. The file suppression lets it
 * extend ContinuationImpl, which is internal to the Kotlin standard library. The var fields keep
 * values between resumptions, and label records where to continue.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

// Continuation state for QueueOwner.setEnabled
internal class BooleanEmitContinuation(
    val owner: QueueOwner,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var owner2: QueueOwner? = null
    var previousItem: Any? = null
    var currentItem: Any? = null
    var collection: Mutex? = null
    var cancelled = false
    var result: Any? = null
    var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // ORing Int.MIN_VALUE into label sets its sign bit, which marks this call as a resumption
        // rather than a fresh call.
        this.label = this.label or Int.MIN_VALUE
        // Always passes false, and whatever setEnabled returns, a result or a suspension marker,
        // goes back to the caller.
        return owner.setEnabled(false, this)
    }
}
