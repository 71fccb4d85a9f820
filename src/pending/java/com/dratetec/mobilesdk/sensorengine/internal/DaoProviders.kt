package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

internal class DaoProviders(
    val broadcastFlow: BroadcastFlowSource,
    val batteryInfo: SensorAvailability,
) : ConnectorHost<BatteryFlowConfig>() {

    /**
     * Config is not read; only EnterCarModeAction broadcasts and this host shape the flow.
     */
    override fun observeFor(config: BatteryFlowConfig): Flow<*> {
        val tripFlow = broadcastFlow.observeBroadcasts(EnterCarModeAction)

        return BatteryInfoFlow(tripFlow, this)
    }
}
