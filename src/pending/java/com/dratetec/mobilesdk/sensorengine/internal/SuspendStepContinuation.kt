@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import unnamed.lf5

internal class SuspendStepContinuation(
    private val owner: TickUploadScheduler,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    public var result: Any? = null
    public var label: Int = 0
    /**
     * stepOwner and stepState keep resume's locals while it is suspended; the sign bit on label
     * marks re-entry.
     */
    public var stepOwner: TickUploadScheduler? = null
    public var stepState: lf5? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return (this.owner::resume as (Continuation<Any?>) -> Any?).invoke(this)
    }
}
