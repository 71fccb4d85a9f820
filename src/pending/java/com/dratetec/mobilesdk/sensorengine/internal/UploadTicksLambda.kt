package com.dratetec.mobilesdk.sensorengine.internal

internal class UploadTicksLambda(private val owner: QueueOwner) {
    /**
     * Runs the sensor recorder runner of [owner].
     */
    suspend fun invoke() {
        // Any exception thrown by run() propagates to the caller of invoke().
        owner.sensorRecorderRunner.run()
    }
}
