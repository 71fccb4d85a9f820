package com.dratetec.mobilesdk.sensorengine.internal

internal class SessionRunner(private val owner: TickFilesUploader) {
    /**
     * Concurrent runs on the same owner are serialized by owner.mutex. Clearing always runs before
     * processing.
     */
    suspend fun run() {
        val mutex = owner.mutex
        // Lock is held across both steps and released even if one of them fails.
        mutex.lock(null)
        try {
            owner.tickFileManager.clearFiles()
            owner.tickFileManager.processFiles(ListEmitterLambda(owner, null))
        } finally {
            mutex.unlock(null)
        }
    }
}
