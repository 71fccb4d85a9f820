/*
 * A single suspending action with no arguments or result, which runs when execute is called.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface SuspendableAction2 {
    suspend fun execute()
}
