/*
 * Lets TickFileUploadRunner.runUpload carry on after a suspension. invokeSuspend records the
 * result, flags the label and calls runUpload again with this continuation as its only argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation

// Keeps the resumed result and the state label of TickFileUploadRunner.runUpload between suspensions.
internal class TickFileUploadRunnerContinuation(
    private val runner: TickFileUploadRunner,
    completion: Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The OR only sets the sign bit, so a label of 1 becomes Int.MIN_VALUE + 1.
        this.label = this.label or Int.MIN_VALUE
        return this.runner.runUpload(this@TickFileUploadRunnerContinuation)
    }
}
