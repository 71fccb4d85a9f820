/*
 * Continuation for EngineController.setEnabled. On resume it stores the result, sets the high bit
 * of state and calls setEnabled(false, this) again, so the suspended call continues from where it
 * stopped.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex as lf5

internal class ToggleContinuation(
    val owner: EngineController,
    completion: Continuation<Any?>?
): ContinuationImpl(completion) {
    var result_r: Any? = null
    /**
     * A slot for a Mutex; nothing here writes it.
     */
    var flag: lf5? = null
    var controller: EngineController? = null
    var result: Boolean = false
    /**
     * This field holds the resumed Result, while state holds the label value.
     */
    var label: Result<Any?>? = null
    var state: Int =  0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.label = result
        this.state = this.state or Int.MIN_VALUE
        return this.owner.setEnabled(false, this as Continuation<Any?>)
    }
}
