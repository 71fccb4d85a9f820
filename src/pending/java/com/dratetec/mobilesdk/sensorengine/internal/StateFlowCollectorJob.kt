/*
 * A suspend job whose one step is initializing the owner's wakeupActivityManager.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope

internal class StateFlowCollectorJob(private val owner: QueueOwner) {
    suspend operator fun invoke(scope: CoroutineScope) {
        owner.wakeupActivityManager.initialize()
    }
}
