package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Formats an event map as a string.
 */
fun interface EventFormatter {
    /**
     * A fun interface, so a lambda taking the event map can implement it.
     */
    fun format(event: Map<String, Any?>): String
}
