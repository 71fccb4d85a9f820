/*
 * Same suspending execute signature as Starter, declared as a separate type.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface Task2 {
    suspend fun execute()
}
