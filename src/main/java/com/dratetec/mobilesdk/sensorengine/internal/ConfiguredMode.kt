/*
 * Immutable named mode holding its config parameters, a state-transition flow and a wakeup flag.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

internal data class ConfiguredMode(
    val name: String,
    val modeConfigParams: ModeConfigParams,
    val stateTransition: Flow<Any?>,
    val usesWakeup: Boolean,
)
