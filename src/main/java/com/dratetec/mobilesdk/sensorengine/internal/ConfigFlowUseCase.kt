package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.transformLatest
import com.dratetec.mobilesdk.sensorengine.internal.ClockSource as NanoTimeProvider
import com.dratetec.mobilesdk.sensorengine.internal.FieldSelectorLambda as RecordingModeKeySelector
import com.dratetec.mobilesdk.sensorengine.internal.ModeStateHolder as RecordingManager
import com.dratetec.mobilesdk.sensorengine.internal.PassThroughFlow as RecordingStateFlow
import com.dratetec.mobilesdk.sensorengine.internal.PipelineStateSource as PabloCollector
import com.dratetec.mobilesdk.sensorengine.internal.WifiDataSource as TupleSource

/**
 * Component responsible for defining [PabloCollector] behavior when configuration values are provided
 *
 *
 * @param wifiTupleUtil Gets [Set] of WiFi in-range devices
 * @param filterEngineTimeProvider provides filter engine time used to gauge block interval
 * @param recordingManager determines if recording is active or not
 */
class ConfigFlowUseCase(internal val wifiTupleUtil: TupleSource, internal val filterEngineTimeProvider: NanoTimeProvider, private val recordingManager: RecordingManager) : PabloCollector() {

    /**
     * Defined use case producing a tuple of the WiFi data, driven by the latest recording state.
     *
     * @param config used to define flow transformation details
     * @return tuple of WiFi information
     */
    override fun observeFor(config: FlowConfig): Flow<Any?> {
        // Any config other than WifiInfoTupleConfiguration throws ClassCastException here.
        val wifiInfoConfiguration = config as WifiInfoTupleConfiguration
        val recordingModes = recordingManager.getModeFlow()
            .distinctUntilChangedBy(RecordingModeKeySelector)
        // transformLatest cancels the start/stop work for the previous recording state when a new
        // one arrives.
        return RecordingStateFlow(recordingModes)
            .transformLatest(StartStopFlowLambda(wifiInfoConfiguration))
            .configurable(this)
    }
}

/** Pairs each start, stop or heartbeat with the connected network (the readable form of ConfigFilteredFlow). */
private fun Flow<Any?>.configurable(owner: ConfigFlowUseCase): Flow<Any?> = ConfigFilteredFlow(this, owner)
