package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Shared shape of a sample: when it was taken and its accuracy.
 */
internal interface TimestampedSample {
    val timestamp: Long
    val accuracy: Int
}
