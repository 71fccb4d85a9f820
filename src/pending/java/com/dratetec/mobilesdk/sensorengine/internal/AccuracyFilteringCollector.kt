package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.vz2

class AccuracyFilteringCollector(
    private val collector: vz2<*>,
    private val expectedType: Int,
) : vz2<Any?> {
    override suspend fun emit(value: Any?) {
        // Forwards only samples whose accuracy equals expectedType. A value that is not a
        // TimestampedSample throws ClassCastException.
        if ((value as TimestampedSample).accuracy == expectedType) {
            (collector as vz2<Any?>).emit(value)
        }
    }
}
