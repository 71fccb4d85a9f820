package com.dratetec.mobilesdk.sensorengine.internal

internal class ManualStateRequestHandler(
    @JvmField val manualStateRequests: SensorManualStateRequests,
    @JvmField val stateChanger: DrivingStateChanger
) : DetectorStateChanger {
    /**
     * Suspends while collecting and returns only if the state flow completes.
     */
    override suspend fun listen() {
        manualStateRequests.state.collect(ManualStateRequestCollector(this))
    }
}
