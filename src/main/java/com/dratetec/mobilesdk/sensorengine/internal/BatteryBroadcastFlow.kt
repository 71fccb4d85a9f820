/*
 * Builds this state source's pipeline flow by observing broadcasts for the EnterCarModeAction
 * instance and wrapping that stream, together with this source, in a BatteryInfoFlow.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import com.dratetec.mobilesdk.sensorengine.internal.FilteredFlowCollector2 as BatteryInfoFlow

class BatteryBroadcastFlow(
    val broadcastFlow: BroadcastFlowSource,
    val batteryInfo: SensorAvailability,
) : PipelineStateSource() {

    override fun observeFor(config: FlowConfig): Flow<*> {
        val tripFlow = broadcastFlow.observeBroadcasts(EnterCarModeAction.INSTANCE)

        return BatteryInfoFlow(tripFlow, this)
    }
}
