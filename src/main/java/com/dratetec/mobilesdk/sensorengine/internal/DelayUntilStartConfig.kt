package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Configuration for delaying start until a condition is met.
 *
 * @param maxDelayMillis Maximum time to wait
 * @param predicate Condition to wait for
 */
data class DelayUntilStartConfig(
    val maxDelayMillis: Long = 2000L,
    val predicate: StartPredicate
)
