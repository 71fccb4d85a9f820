package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Two read-only ints; implementations decide what each one holds.
 */
interface DualIntProvider {
    val firstValue: Int
    val secondValue: Int
}
