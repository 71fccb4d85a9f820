/*
 * Creates a job for the block with CoroutineStart.LAZY, logs it, and adds it to the owner's
 * lowPriorityJobs while holding owner.mutex. It then takes the result from i().
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope as ki1
import kotlinx.coroutines.CoroutineStart as mi1
import unnamed.va0

internal class LowPriorityJobRunner(
	private val owner: PriorityJobRunner,
	private val block: suspend () -> Any?,
) {

	suspend fun run(scope: ki1): Any? {
		val deferred = va0.b(scope, null, mi1.LAZY) { block() }
		val result: Any?
		try {
			val params = mapOf("job" to deferred.toString())
			SensorLogger.instance.debug(
				scope::class.java.simpleName,
				"Launched low priority job",
				params,
				null,
			)
			owner.mutex.lock(null)
			try {
				owner.lowPriorityJobs.add(deferred)
			} finally {
				owner.mutex.unlock(null)
			}
			result = deferred.i()
		} catch (t: Throwable) {
			// On failure the entry is still removed under the mutex before the throwable is
			// rethrown, so a failed call leaves no entry behind.
			owner.mutex.lock(null)
			try {
				owner.lowPriorityJobs.remove(deferred)
			} finally {
				owner.mutex.unlock(null)
			}
			throw t
		}
		owner.mutex.lock(null)
		try {
			owner.lowPriorityJobs.remove(deferred)
		} finally {
			owner.mutex.unlock(null)
		}
		return result
	}
}
