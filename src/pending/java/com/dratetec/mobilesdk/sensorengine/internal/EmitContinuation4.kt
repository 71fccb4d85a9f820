// ContinuationImpl is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class EmitContinuation4(
    private val owner: UiTupleFlowCollector, // Reference to the owning object for call rerouting
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var result: Any? = null
    var label: Int = 0

    /**
     * Stores the result and flags label, then re-enters owner.emit with this object so the call
     * continues from its saved state.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = label or (Int.MIN_VALUE) // Sets the sign bit of the label

        // Reroute the call back to the owner's suspending function
        return owner.emit(null, this)
    }
}
