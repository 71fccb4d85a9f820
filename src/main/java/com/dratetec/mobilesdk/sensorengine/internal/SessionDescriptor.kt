package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

/**
 * A mode's session as [ConfigModeFactory] describes it (written from its callers): the session's
 * name, the mode parameters it was chosen from, the state transitions it runs on, and whether the
 * mode uses the engine's wake-ups (the first commit's `ConfiguredMode.usesWakeup`), which only the
 * UBI session sets.
 */
class SessionDescriptor(
    val name: String,
    val modeConfigParams: ModeConfigParams,
    val transitions: Flow<StateTransition>,
    val usesWakeup: Boolean,
)
