package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import unnamed.lf5

/**
 * Keeps the state of source.process between suspensions, including the processor and the last
 * result.
 */
internal class ExtendedSensorBundleContinuation(
    private val source: ExtendedSensorBundle,
    completion: Continuation<Any?>?
): ContinuationImpl(completion)  {

    private var savedState: Any? = null

    private var processResult: lf5? = null

    private var tickFileProcessor: TickFileProcessor? = null

    private var outcome: Result<*>? = null

    private var label: Int = 0


    override fun invokeSuspend(outcome: Result<Any?>): Any? {
        this.outcome = outcome
        // Sets the top bit of label before re-entering process with this continuation.
        label = label or Int.MIN_VALUE
        return source.process(this)
    }
}
