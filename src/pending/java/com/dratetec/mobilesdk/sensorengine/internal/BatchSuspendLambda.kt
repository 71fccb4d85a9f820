package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.ki1

internal class BatchSuspendLambda(private val owner: QueueOwner) {
    /**
     * scope is unused; invoking this only flushes the model download scheduler.
     */
    public suspend operator fun invoke(scope: ki1) {
        owner.modelDownloadScheduler.flush()
    }
}
