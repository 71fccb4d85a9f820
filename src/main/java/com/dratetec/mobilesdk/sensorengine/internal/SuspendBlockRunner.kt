/*
 * Wraps a suspend block so that execute runs it in the caller's coroutine and returns its result.
 */
package com.dratetec.mobilesdk.sensorengine.internal

private class SuspendBlockRunner<T>(private val block: suspend () -> T) {

    suspend fun execute(): T {
        return block()
    }
    
}
