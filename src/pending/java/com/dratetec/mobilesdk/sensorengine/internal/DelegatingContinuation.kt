/*
 * Continuation that on resume stores the result, sets label's top bit while keeping its lower
 * bits, and calls the owner's onEvent with null and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DelegatingContinuation(
	private val owner: DiagnosticsEventSink,
	completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

	private var result: Result<Any?>? = null
	private var label: Int = 0

	override fun invokeSuspend(value: Result<Any?>): Any? {
		result = value
		label = label or Int.MIN_VALUE
		return owner.onEvent(null, this)
	}
}
