/*
 * Holds the upload session, input, result and label for the owner's runSuspend across suspensions,
 * and resumes that method with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadSession
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class UploadSessionContinuation2(
    private val owner: SensorDataUploader,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var uploadSession: UploadSession? = null
    var input: Any? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sets the top bit and keeps the other bits, so a label of 2 becomes Int.MIN_VALUE or 2.
        this.label = ((this.label) or Int.MIN_VALUE)
        return owner.runSuspend(this)
    }
}
