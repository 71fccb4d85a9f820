/*
 * Suspends by awaiting the owner's debugStateReporter.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class DeferredStartAction(private val owner: QueueOwner) {
    suspend fun execute() {
        owner.debugStateReporter.await()
    }
}
