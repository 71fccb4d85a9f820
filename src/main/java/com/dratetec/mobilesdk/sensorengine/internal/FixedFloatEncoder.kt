package com.dratetec.mobilesdk.sensorengine.internal

interface FixedFloatEncoder {
    /**
     * Two overloads turn either a value with a bit precision or a millisecond count into a Double.
     */
    fun encode(value: Double, precisionBits: Int): Double
    fun encode(millisecond: Long): Double

    /** Float values are widened to Double and encoded like them. */
    fun encode(value: Float, precisionBits: Int): Double = encode(value.toDouble(), precisionBits)
}
