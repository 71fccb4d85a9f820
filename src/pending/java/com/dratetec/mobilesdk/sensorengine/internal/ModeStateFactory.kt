package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

internal class ModeStateFactory(
    private val stateChanger: StateChanger,
    private val statefulStateChanger: StateChanger
) : ConfigModeFactory {
    override fun createFor(modeConfigParams: ModeConfigParams): SessionDescriptor {
        // Standby takes precedence over the requested mode.
        if (modeConfigParams.isInStandby) {
            return SessionDescriptor(
                "STANDBY",
                modeConfigParams,
                flowOf(StateTransition(PausedState.paused, "Initial State", StateChange.NO_CHANGE)),
                false
            )
        }
        // This when has no else branch, so every requested mode needs its own branch here.
        return when (modeConfigParams.requestedMode) {
            DefaultConfiguration.instance -> SessionDescriptor(
                "MANUAL",
                modeConfigParams,
                flowOf(StateTransition(ManualTriggerEvent, "Initial State", StateChange.NO_CHANGE)),
                false
            )
            UnknownConfiguration.instance -> SessionDescriptor(
                "ONE_CMT",
                modeConfigParams,
                stateChanger.stateFlow(),
                false
            )
            // UBI is the only descriptor built with the last argument true.
            DefaultSensorState -> SessionDescriptor(
                "UBI",
                modeConfigParams,
                flowOf(
                    StateTransition(
                        if (modeConfigParams.gpsState != GpsState.ENABLED) {
                            // The UBI flow emits what stateChanger.stateFlow() emits; the
                            // one-element flowOf only starts that collection.
                            UbiRequestingState
                        } else {
                            UbiWarmupTrigger
                        },
                        "Initial State",
                        StateChange.NO_CHANGE
                    )
                ).transformLatest { state -> stateChanger.stateFlow().collectLatest { emit(it) } },
                true
            )
            ExternalDetectorConfiguration.instance -> SessionDescriptor(
                "EXTERNAL_DETECTOR",
                modeConfigParams,
                statefulStateChanger.stateFlow(),
                false
            )
            // Same initial state as standby; only the descriptor name differs.
            ZeroArgSingleton -> SessionDescriptor(
                "PAUSE",
                modeConfigParams,
                flowOf(StateTransition(PausedState.paused, "Initial State", StateChange.NO_CHANGE)),
                false
            )
        }
    }
}
