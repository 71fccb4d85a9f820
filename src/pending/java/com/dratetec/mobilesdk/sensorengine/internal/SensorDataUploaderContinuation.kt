@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadSession
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Keeps the locals, resumed result and state label of SensorDataUploader.uploadTableGroups between suspensions.
class SensorDataUploaderContinuation(private val uploader: SensorDataUploader, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var savedUploader: SensorDataUploader? = null
    var session: UploadSession? = null
    var iterator: Iterator<*>? = null
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets only the sign bit, keeping the state number in the low bits intact.
        label = label or Int.MIN_VALUE
        // The first two arguments are null because the state is carried in this object's fields.
        return uploader.uploadTableGroups(null, null, this)
    }
}
