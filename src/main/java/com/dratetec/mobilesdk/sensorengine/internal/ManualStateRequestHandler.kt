/*
 * Bridges manual state requests to a state changer. await collects the request holder's state flow
 * into a collector built around this handler, so await stays suspended for as long as that
 * collection runs.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.AwaitAll as DetectorStateChanger
import com.dratetec.mobilesdk.sensorengine.internal.DrivingStateCollector as ManualStateRequestCollector
import com.dratetec.mobilesdk.sensorengine.internal.DrivingStateHolder as SensorManualStateRequests
import com.dratetec.mobilesdk.sensorengine.internal.StateChanger as DrivingStateChanger

internal class ManualStateRequestHandler(
    @JvmField val manualStateRequests: SensorManualStateRequests,
    @JvmField val stateChanger: DrivingStateChanger
) : DetectorStateChanger {
    override suspend fun await() {
        manualStateRequests.state.collect(ManualStateRequestCollector(this))
    }
}
