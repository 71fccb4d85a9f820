/*
 * Resumes by calling FilteringCollector2.emit with a null sample and returning that call's result.
 */
package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Continuation used to resume [FilteringCollector2.emit].
 */
internal class AltFlowEmitContinuation(private val owner: FilteringCollector2) {
    suspend fun invokeSuspend(): Any? = owner.emit(null as TimestampedSample?)
}
