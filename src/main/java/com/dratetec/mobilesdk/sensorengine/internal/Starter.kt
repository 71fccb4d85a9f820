/*
 * Contract for one suspending execute step, called from a coroutine.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface Starter {

    suspend fun execute()
}
