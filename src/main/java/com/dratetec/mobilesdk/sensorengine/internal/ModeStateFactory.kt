/*
 * Turns a mode configuration into the SessionDescriptor a session starts from: a label, the
 * params, a flow of StateTransitions and a flag. Some modes emit one fixed initial state. Others
 * hand over a StateChanger's transition flow, and UBI emits its initial state and then continues
 * with that flow.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion

internal class ModeStateFactory(
    internal val stateChanger: StateChanger,
    private val statefulStateChanger: StateChanger
) : ConfigModeFactory {
    override fun createFor(modeConfigParams: ModeConfigParams): SessionDescriptor {
        // Checked before requestedMode, so a standby config gives STANDBY whatever mode it asks
        // for.
        if (modeConfigParams.isInStandby) {
            return SessionDescriptor(
                "STANDBY",
                modeConfigParams,
                flowOf(StateTransition(PausedState.paused, "Initial State", StateChange.NO_CHANGE)),
                false
            )
        }
        return when (modeConfigParams.requestedMode) {
            DefaultConfiguration.instance -> SessionDescriptor(
                "MANUAL",
                modeConfigParams,
                flowOf(StateTransition(ManualTriggerEvent.INSTANCE, "Initial State", StateChange.NO_CHANGE)),
                false
            )
            // ONE_CMT and UBI share stateChanger's flow; only EXTERNAL_DETECTOR reads
            // statefulStateChanger.
            UnknownConfiguration.instance -> SessionDescriptor(
                "ONE_CMT",
                modeConfigParams,
                stateChanger.stateTransitions,
                false
            )
            // Only LOCATION_AUTHORIZED_ALWAYS starts at UbiWarmupTrigger; every other status
            // starts at UbiRequestingState. onCompletion appends stateChanger's transitions after
            // the single emission, and this is the only branch that passes true.
            DefaultSensorState.INSTANCE -> SessionDescriptor(
                "UBI",
                modeConfigParams,
                flowOf(
                    StateTransition(
                        if (modeConfigParams.gpsState != AuthorizationStatus.LOCATION_AUTHORIZED_ALWAYS) {
                            UbiRequestingState.INSTANCE
                        } else {
                            UbiWarmupTrigger.INSTANCE
                        },
                        "Initial State",
                        StateChange.NO_CHANGE
                    )
                ).onCompletion { emitAll(stateChanger.stateTransitions) },
                true
            )
            ExternalDetectorConfiguration.instance -> SessionDescriptor(
                "EXTERNAL_DETECTOR",
                modeConfigParams,
                statefulStateChanger.stateTransitions,
                false
            )
            // Same paused initial state as STANDBY, but under its own label.
            ZeroArgSingleton.INSTANCE -> SessionDescriptor(
                "PAUSE",
                modeConfigParams,
                flowOf(StateTransition(PausedState.paused, "Initial State", StateChange.NO_CHANGE)),
                false
            )
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
