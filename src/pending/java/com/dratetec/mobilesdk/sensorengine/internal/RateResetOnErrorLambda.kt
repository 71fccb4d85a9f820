/*
 * Wraps a three-argument suspend block that resets the sensor's filter engine rate. invoke ignores
 * its first two arguments, takes the third as the continuation and runs the body at once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Resets the rate of the sensor's filter engine to 0.
 */
internal class RateResetOnErrorLambda(
    private val sensor: TupleProcessor,
    continuation: Continuation<Any?>?
) : SuspendLambda(3, continuation), Function3<Any?, Any?, Any?, Any?> {
    /**
     * getOrThrow rethrows a failed result, so the rate is reset only after a successful resume.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        sensor.filterEngine.setRate(0)
        return Unit
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return RateResetOnErrorLambda(sensor, p3 as Continuation<Any?>).invokeSuspend(Result.success(Unit))
    }
}
