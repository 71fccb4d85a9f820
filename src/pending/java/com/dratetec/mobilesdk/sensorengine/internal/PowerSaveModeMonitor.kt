package com.dratetec.mobilesdk.sensorengine.internal

import android.os.PowerManager
import kotlinx.coroutines.flow.Flow
import unnamed.FlowOperators

internal class PowerSaveModeMonitor(
    val broadcastFlow: BroadcastFlowSource,
    val buildMaster: SensorConfig,
    val powerManager: PowerManager,
    val filterEngineTimeProvider: ClockSource,
    val stickyIntentFetcher: IntentFactory,
) : PipelineStateSource() {
    override fun def(config: BatteryConfiguration): Flow<Boolean> {
        // Throws ClassCastException for any configuration other than PowerSaveModeConfiguration.
        val powerSaveConfig = config as PowerSaveModeConfiguration
        // Power connect and disconnect broadcasts trigger a re-check as well as power-save
        // changes.
        val powerModeStateChanged = broadcastFlow.observeBroadcasts(
            PowerSaveModeChangedAction,
            PowerConnectedAction,
            PowerDisconnectedAction,
        )
        val powerSaveModeFlow = FlowOperators.attachAction(
            PowerSaveModeFlow(powerModeStateChanged, this),
            PowerSaveModeAction(this, null)
        )
        return PowerSaveStateFlow(powerSaveModeFlow, this, powerSaveConfig)
    }

    /**
     * Returns the power save mode, or false when it cannot be read.
     */
    fun isPowerSaveMode(): Boolean = try {
        // Any throwable from the system service is read as power save being off.
        powerManager.isPowerSaveMode
    } catch (e: Throwable) {
        false
    }
}
