/*
 * Holds a process exit's reason, description and timestamp as an immutable value.
 */
package com.dratetec.mobilesdk.sensorengine.internal

data class ProcessExitDetail(
    val reason: String,
    val description: String,
    val timestamp: Long
)
