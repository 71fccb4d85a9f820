package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.math.pow
import kotlin.ranges.coerceAtMost

// Grows base by ratio^value and caps the result at maxValue.
class PowerScaleLambda(private val base: Long, private val ratio: Double, private val maxValue: Long) : (Number) -> Long {
    /**
     * The exponent is truncated to a whole number first: base 1000, ratio 2.0, value 3.7 gives
     * 1000 × 2³ = 8000, then it is capped at maxValue. A huge result saturates at Long.MAX_VALUE
     * before the cap.
     */
    override fun invoke(value: Number): Long =
        (base.toDouble() * ratio.pow(value.toLong().toDouble())).toLong().coerceAtMost(maxValue)
}
