package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import unnamed.SyncLock

/**
 * Continuation of [ProcessSource.runLocked].
 */
internal class SuspendCallContinuation2(
    private val owner: ProcessSource,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {

    /**
     * These fields keep runLocked's state across its suspension points.
     */
    var receiver: Any? = null
    var block: Function2<Any?, Continuation<*>, Any?>? = null
    var lock: SyncLock? = null
    var resultValue: Any? = null
    var labelBits: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        resultValue = result
        // The sign bit marks that runLocked is being re-entered with resultValue, not called
        // afresh.
        labelBits = labelBits or Integer.MIN_VALUE
        return owner.runLocked(null, this)
    }
}
