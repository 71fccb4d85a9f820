package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class StateMachineContinuation4(
	private val machine: TickUploadCoordinator,
	completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

	private var result: Result<Any?>? = null
	private var label: Int = 0

	/**
	 * Resumes the suspended run call. Setting the sign bit of label marks this as a resumption, so
	 * run continues from its saved state.
	 */
	override fun invokeSuspend(value: Result<Any?>): Any? {
		result = value
		label = label or Int.MIN_VALUE
		return machine.run(this)
	}
}
