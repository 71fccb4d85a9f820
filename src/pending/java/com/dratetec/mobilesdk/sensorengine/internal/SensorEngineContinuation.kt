@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import unnamed.lf5

/**
 * Keeps state for TupleCollector.processTuple between suspensions; on resume it is the only
 * non-null argument passed back.
 */
internal class SensorEngineContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var firstSpill: Any? = null
    var secondSpill: Any? = null
    var thirdSpill: Any? = null
    var fourthSpill: Any? = null
    var fifthSpill: Any? = null
    var tuple: Tuple? = null
    var mutex: lf5? = null
    var result: Result<Any?> = Result.success(null)
    var stateBits: Int = 0

    override fun invokeSuspend(resultArg: Result<Any?>): Any? {
        result = resultArg
        // The sign bit flags this call as a resume.
        stateBits = stateBits or Int.MIN_VALUE
        return TupleCollector.processTuple(null, null, null, null, null, null, this)
    }
}
