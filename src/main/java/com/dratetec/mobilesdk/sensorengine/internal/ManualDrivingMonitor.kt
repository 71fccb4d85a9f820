package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.AwaitAll as DetectorStateChanger
import com.dratetec.mobilesdk.sensorengine.internal.DrivingStateHolder as SensorManualStateRequests

/**
 * The external detector's state changer (written from its callers `SensorStateChangerFactory` and
 * `DrivingStateEmitter`, in the form of [ManualStateRequestHandler]): the driving states the app
 * reports become the external detector's "Manual" drive start and end transitions.
 */
internal class ManualDrivingMonitor(
    @JvmField val manualStateRequests: SensorManualStateRequests,
    @JvmField val stateChanger: StateChanger
) : DetectorStateChanger {
    /**
     * Suspends while collecting and returns only if the state flow completes.
     */
    override suspend fun await() {
        manualStateRequests.state.collect(DrivingStateEmitter(this))
    }
}
