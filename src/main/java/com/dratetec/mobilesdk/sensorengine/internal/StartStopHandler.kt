/*
 * Declares a plain release call and a suspending flush call for implementers.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface StartStopHandler {
    fun release()
    suspend fun flush()
}
