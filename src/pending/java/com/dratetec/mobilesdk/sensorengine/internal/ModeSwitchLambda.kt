package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.ki1
import unnamed.va0

internal class ModeSwitchLambda(
    private val owner: ModeOwner,
    private val mode: SensorEngineMode
) {
    suspend operator fun invoke(scope: ki1): Unit? {
        // Returns null without clearing anything when no data is stored.
        ModeOwner.storeProvider(owner).dataStore().loadData() ?: return null
        // Any other mode leaves stored data untouched but still returns Unit.
        when (mode) {
            SensorEngineMode.NORMAL -> ModeOwner.storeProvider(owner).dataStore().clearData()
            SensorEngineMode.PERMISSIVE -> {
                // Permissive mode defers cleanup to a job on the work dispatcher.
                va0.g(
                    owner.dispatchers.workDispatcher(),
                    ActivityDataCleanupJob(owner, mode)
                )
            }
            else -> {}
        }
        return Unit
    }
}
