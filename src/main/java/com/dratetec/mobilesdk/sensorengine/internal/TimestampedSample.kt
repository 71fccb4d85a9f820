/*
 * Common contract for samples that expose a timestamp and an accuracy value.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface TimestampedSample {
    val timestamp: Long
    val accuracy: Int
}
