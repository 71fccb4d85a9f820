/*
 * Resume state for TickFileBatchUploader.uploadBatches that keeps its loop position between
 * suspensions: the index, the list, two iterators and the current FileStorage.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class IteratingContinuation(
    private val host: TickFileBatchUploader,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    public var result: Any? = null
    public var label: Int = 0
    public var savedIndex: Int = 0
    public var pendingProcessor: TickFileBatchUploader? = null
    public var itemList: List<*>? = null
    public var itemIterator: Iterator<*>? = null
    public var nestedIterator: Iterator<*>? = null
    public var currentItem: FileStorage? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        // uploadBatches gets null, null and 0 here; on resume it reads the saved fields instead.
        return (this.host::uploadBatches as (Any?, Any?, Int, Continuation<Any?>) -> Any?).invoke(null, null, 0, this)
    }
}
