/*
 * Lets a no-argument suspend lambda serve as a suspending action.
 */
package com.dratetec.mobilesdk.sensorengine.internal

fun interface SuspendAction2 {
    suspend fun execute()
}
