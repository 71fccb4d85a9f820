/*
 * A single suspending await that callers wait on before going on.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface StartGate {
    suspend fun await()
}
