/*
 * Declares one suspending await call that callers use to wait on an implementation.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface AwaitAll {
    suspend fun await()
}
