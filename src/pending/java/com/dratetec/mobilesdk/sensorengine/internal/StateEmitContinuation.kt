// ContinuationImpl is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import unnamed.FlowCollector2

internal class StateEmitContinuation(
    private val owner: GeofenceEventProcessor, // Reference to the owning object for call rerouting
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var result: Any? = null
    var label: Int = 0
    /**
     * These keep the collectors and value across a suspension, since owner.emit is re-entered with
     * null as its argument.
     */
    var upstream: FlowCollector2<*>? = null
    var value: Any? = null
    var downstream: FlowCollector2<*>? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or (Int.MIN_VALUE) // Sets the sign bit of the label

        // Reroute the call back to the owner's suspending function
        return owner.emit(null, this)
    }
}
