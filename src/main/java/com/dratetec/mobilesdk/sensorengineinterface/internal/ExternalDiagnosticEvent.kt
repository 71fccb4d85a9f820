/*
 * Immutable timestamped key/value diagnostic record whose toString prints the class name with a
 * SensorEngine prefix.
 */
package com.dratetec.mobilesdk.sensorengineinterface.internal

data class ExternalDiagnosticEvent(
    val eventMillis: Long,
    val key: String,
    val value: String
) {
    override fun toString(): String {
        return "SensorEngineExternalDiagnosticEvent(eventMillis=$eventMillis, key=$key, value=$value)"
    }
}
