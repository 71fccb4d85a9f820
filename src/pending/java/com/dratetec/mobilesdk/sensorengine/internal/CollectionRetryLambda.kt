package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.delay

internal class CollectionRetryLambda(
    private val owner: WakeupController
) {
    // Emits 1 while active, then -1 once the delay ends or fails.
    suspend fun run() {
        try {
            owner.triggerChannel.emit(1)
            // If this delay is cancelled, the finally block still sends -1, so every 1 gets a
            // matching -1.
            delay(5000)
        } finally {
            owner.triggerChannel.emit(-1)
        }
    }
}
