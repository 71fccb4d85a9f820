/*
 * Turns power-save and power-connection broadcasts into a flow for the pipeline, configured by a
 * BatteryConfiguration. The three broadcast actions feed a PowerSaveModeFlow, which first emits a
 * battery status before any broadcast arrives. The result is then wrapped in a JoinFlowCollector
 * together with the configuration.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.os.PowerManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart
import com.dratetec.mobilesdk.sensorengine.internal.BatteryConfiguration as PowerSaveModeConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.JoinFlowCollector as PowerSaveStateFlow
import com.dratetec.mobilesdk.sensorengine.internal.PowerDisconnectedEvent.INSTANCE as PowerDisconnectedAction
import com.dratetec.mobilesdk.sensorengine.internal.PowerSaveModeChangedEvent.INSTANCE as PowerSaveModeChangedAction

class PowerSaveModeMonitor(
    val broadcastFlow: BroadcastFlowSource,
    val buildMaster: SensorConfig,
    val powerManager: PowerManager,
    internal val filterEngineTimeProvider: ClockSource,
    val stickyIntentFetcher: IntentFactory,
) : PipelineStateSource() {
    override fun observeFor(config: FlowConfig): Flow<Any?> {
        // Passing any other FlowConfig type throws a ClassCastException here.
        val powerSaveConfig = config as PowerSaveModeConfiguration
        val powerModeStateChanged = broadcastFlow.observeBroadcasts(
            PowerSaveModeChangedAction,
            PowerConnectedAction.INSTANCE,
            PowerDisconnectedAction,
        )
        val powerSaveModeFlow = PowerSaveModeFlow(powerModeStateChanged, this).onStart {
            emitBatteryStatus(this@PowerSaveModeMonitor)
        }
        return PowerSaveStateFlow(powerSaveModeFlow, this, powerSaveConfig)
    }

    /**
     * Returns the power save mode, or false when it cannot be read.
     */
    fun isPowerSaveMode(): Boolean = try {
        powerManager.isPowerSaveMode
    } catch (e: Throwable) {
        // Any failure while reading the system flag is treated as power save being off.
        false
    }
}
