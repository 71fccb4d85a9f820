/*
 * Exposes a microsecond clock reading and whether server time is ready.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface ClockSource {
    val isServerTimeReady: Boolean
    fun clockMicros(): Long
}
