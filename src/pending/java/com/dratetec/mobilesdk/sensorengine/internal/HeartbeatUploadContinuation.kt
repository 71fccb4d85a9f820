/*
 * Resume state for HeartbeatUploadWorker.doWork: on resume it stores the result, sets label's top
 * bit and calls doWork again with itself as its only argument, so the worker carries on from the
 * label and result kept here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.heartbeatuploader.HeartbeatUploadWorker
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class HeartbeatUploadContinuation(
    private val worker: HeartbeatUploadWorker,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    public var result: Any? = null
    public var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return (this.worker::doWork as (Continuation<Any?>) -> Any?).invoke(this)
    }
}
