package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Suspending action that flushes the owner's flushable each time it is executed.
 */
private class FlushAction(private val owner: QueueOwner) {

    suspend fun execute() {
        owner.flushable.flush()
    }

}
