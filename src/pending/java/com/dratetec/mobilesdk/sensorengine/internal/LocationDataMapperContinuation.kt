package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Keeps state for mapper.emit between suspensions.
 */
internal class LocationDataMapperContinuation(
    private val mapper: LocationDataMapper<*>,
    completion: Continuation<Any?>?
): ContinuationImpl(completion) {

    private var savedResult: Result<*>? = null
    private var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        savedResult = result
        // Sets the top bit of label, then re-enters emit with this same continuation.
        label = label or Int.MIN_VALUE
        return mapper.emit(null, this)
    }
}
