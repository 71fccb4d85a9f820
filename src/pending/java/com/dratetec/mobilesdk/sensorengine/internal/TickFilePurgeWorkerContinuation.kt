/*
 * Continuation for TickFilePurgeWorker. On resume it stores the result, sets the highest bit of
 * label while keeping the lower bits, and calls worker.doWork with itself, returning whatever
 * doWork returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.tickuploader.TickFilePurgeWorker

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class TickFilePurgeWorkerContinuation(
	private val worker: TickFilePurgeWorker,
	completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

	private var result: Result<Any?>? = null
	private var label: Int = 0

	override fun invokeSuspend(value: Result<Any?>): Any? {
		result = value
		label = label or Int.MIN_VALUE
		return worker.doWork(this)
	}
}
