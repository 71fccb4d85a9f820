/*
 * A single suspending callback; because it is a fun interface, a plain lambda converts to it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

fun interface CoroutineAction {
    suspend fun run()
}
