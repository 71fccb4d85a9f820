/*
 * Resumes a suspended SensorRecorder.recordToFile call; the file-level suppression lets it read
 * the standard library's internal Result.value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dratetec.mobilesdk.sensorengine.internal

import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ProcessEmitContinuation(
    @JvmField val owner: SensorRecorder,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    @JvmField
    var pendingData: RecordedData? = null
    @JvmField
    var value: Any? = null
    @JvmField
    var label: Int = 0

    @Throws(FileNotFoundException::class, UnsupportedEncodingException::class)
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Keeps the raw result object so the owner can rethrow a failure on resume
        this.value = result.value
        // OR-ing in Integer.MIN_VALUE sets only the sign bit: label 1 becomes -2147483647, with
        // the lower bits intact.
        this.label = label or Integer.MIN_VALUE
        return owner.recordToFile(null, this)
    }
}
