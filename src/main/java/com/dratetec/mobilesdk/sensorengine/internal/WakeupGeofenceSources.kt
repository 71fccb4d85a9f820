package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import com.dratetec.mobilesdk.sensorengine.internal.PassThroughFlow as RecordingStateFlow

/**
 * The planter's run for the engine's lifetime (the source form of the lowered block `trigger`
 * runs): while the SDK configuration allows the geofence wake-up (`PassThroughFlowCollector`: not
 * always in the foreground, geofence wake-up on) and the engine's state arms the wake-ups
 * ([armsWakeups]), the wake-up geofences are planted, else removed; each change of that answer
 * ends the previous run. A mode's initial state plants nothing, but the engine's latest state,
 * initial or not, can remove them (switched off, the PAUSE mode uses no wake-ups).
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun GeofencePlanter.plantWhileWanted() {
    combine(
        PassThroughFlowCollector(sdkConfiguration.configuration.map(::parseSdkConfiguration)) as Flow<Boolean>,
        RecordingStateFlow(recordingManager.getModeFlow()),
        recordingManager.getModeFlow(),
    ) { wakeupAllowed, state, latest -> wakeupAllowed && state.armsWakeups && latest.armsWakeups }
        .distinctUntilChanged()
        .collectLatest { plant -> GeofencePlanter.retryPlanting(this, plant) }
}
