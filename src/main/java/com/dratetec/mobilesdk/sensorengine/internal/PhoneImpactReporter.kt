package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Writes the auxiliary data tuple of a phone impact, given the impact's id (the crash detection
 * coordinator's auxiliaryTupleWriter).
 */
interface PhoneImpactReporter {
    suspend fun emitTuple(accPeak: Long)
}
