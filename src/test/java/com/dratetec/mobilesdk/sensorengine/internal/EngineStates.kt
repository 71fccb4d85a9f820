package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineDispatcher
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineEnhancedTripRecordingState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** The recorder (the engine's mode state holder) whose states are the given flow's, in the given session (none: reading it fails). */
internal fun recorderOf(states: Flow<ConfiguredState>, session: ConfiguredState? = null): ModeStateHolder = object : ModeStateHolder {
    override fun setMode(mode: AbstractSingletonBase) = Unit
    override fun getModeFlow() = states
    override fun getSession(): ConfiguredState = session ?: throw IllegalStateException("no session")
}

/** The UBI mode's session, the one mode that uses the engine's wake-ups. */
internal val ubiMode = SessionDescriptor(
    "UBI", ModeConfigParams(DefaultSensorState.INSTANCE, SensorEngineEnhancedTripRecordingState(false, false), AuthorizationStatus.LOCATION_AUTHORIZED_ALWAYS, false),
    emptyFlow(), true,
)

/** An engine state of the drive with the given flags (its parameters: a drive in progress, in [mode]'s session). */
internal fun engineState(name: String, driving: Boolean, wakeful: Boolean, foreground: Boolean, mode: SessionDescriptor? = null) = ConfiguredState(
    name, emptySet(), emptySet(),
    SensorEngineInternalConfig(StateTransition(UbiDrivingState, "test", StateChange.NO_CHANGE), mode),
    driving, wakeful, foreground, { null },
)

/** The engine switched off (its mode OFF): the first state of the mode factory's PAUSE session, as the router's factory builds it. */
internal fun switchedOffState(sensors: SensorChecker): ConfiguredState = runBlocking {
    val session = ModeStateFactory(StateTransitionChannel2(), StateTransitionChannel2()).createFor(ModeConfigParams(
        ZeroArgSingleton.INSTANCE, SensorEngineEnhancedTripRecordingState(false, false), AuthorizationStatus.LOCATION_AUTHORIZED_ALWAYS, false,
    ))
    PausedStateFactory(sensors).createSession(SensorEngineInternalConfig(session.transitions.first(), session))
}

/** The engine's dispatchers, all on one dispatcher. */
internal fun dispatchersOn(dispatcher: CoroutineDispatcher) = object : DataFlowProvider {
    override val sensorFlow = dispatcher
    override val locationFlow = dispatcher
    override val stateFlow = dispatcher
    override val eventFlow = dispatcher
    override val errorFlow = dispatcher
}
