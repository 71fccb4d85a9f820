/*
 * An enum of four external diagnostic targets, carrying no data.
 */
package com.dratetec.mobilesdk.sensorengine.internal

enum class ExternalDiagnosticTarget {
    EVENT_ONLY,
    BOTH,
    TICK_ONLY,
    BUFFER
}
