package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.vz2

/**
 * Maps every value to `value > 0`.
 */
internal class PositiveValueCollector(
    private val downstream: vz2<Boolean>
) : vz2<Int> {

    /**
     * Zero and negative values both emit false; only 1 and above emit true.
     */
    override suspend fun emit(value: Int) {
        downstream.emit(value > 0)
    }
}
