/*
 * Resumes by calling PhoneImpactJsonCollector.emit with a null sample and returning that call's
 * result.
 */
package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Continuation used to resume [PhoneImpactJsonCollector.emit].
 */
internal class FlowEmitContinuation5(private val owner: PhoneImpactJsonCollector) {
    suspend fun invokeSuspend(): Any? = owner.emit(null as TimestampedSample?)
}
