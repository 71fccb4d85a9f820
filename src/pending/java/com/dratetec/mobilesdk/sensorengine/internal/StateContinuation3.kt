@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import unnamed.lf5

internal class StateContinuation3(
    private val `this$0`: UploadSchedulerImpl,
    parent: Continuation<Any?>?
) : ContinuationImpl(parent) {

    var `L$0`: UploadSchedulerImpl? = null
    var `L$1`: lf5? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(o: Result<Any?>): Any? {
        // The state machine reads the raw result value.
        this.result = o.value
        this.label = this.label or Integer.MIN_VALUE
        // The resumed call reads the saved scheduler and lf5 from L$0 and L$1.
        return this.`this$0`.updateState(this)
    }
}
