/*
 * When invoked, asks the upload scheduler to enqueue upload work.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class TickFileFlushLambda(private val target: TickUploadScheduler) {
    suspend fun invoke() {
        target.enqueueUploadWork()
    }
}
