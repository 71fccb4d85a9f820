package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Timing and count data for a batch of samples. Timestamps are in milliseconds.
 */
internal interface SampleMetadata {
    val timestampMillis: Long
    val sampleCount: Int
    val batchSize: Int
}
