/*
 * Describes a batch of samples: its timestamp in milliseconds, its sample count and its batch
 * size.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal interface SampleMetadata {
    fun getTimestampMillis(): Long
    fun getSampleCount(): Int
    fun getBatchSize(): Int
}
