/*
 * Declares one suspending run() that implementations fill with work.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface QueueSource {
    suspend fun run()
}
