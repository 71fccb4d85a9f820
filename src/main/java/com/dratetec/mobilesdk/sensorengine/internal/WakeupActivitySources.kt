package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.content.Intent
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupActivityReceiver
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map
import com.dratetec.mobilesdk.sensorengine.internal.PassThroughFlow as RecordingStateFlow

/**
 * The broadcast that activity recognition sends the wake-up's transitions with: addressed to the
 * wake-up activity receiver (as the lowered `WakeupPendingIntentFactory2` addresses it).
 */
@Suppress("UNUSED_PARAMETER")
internal fun activityTransitionIntent(context: Context, sdkConfiguration: SdkConfiguration): Intent =
    Intent(context, WakeupActivityReceiver::class.java)

/**
 * Whether the engine's wake-ups are armed in this state: its mode uses them (`usesWakeup`, the UBI
 * mode only) and the state does not run in the foreground. So the external detector's states
 * take them back.
 */
internal val ConfiguredState.armsWakeups: Boolean
    get() = stateConfigParams.session?.usesWakeup == true && !isForeground

/**
 * The engine's state while the activity wake-up is wanted, else null (the source form of the
 * lowered `ActivityTransitionStarter`): the SDK configuration allows it (`WakeupFilterFlow`: not
 * always in the foreground, activity recognition wake-up on) and the state arms the wake-ups. A new
 * value comes only when that answer changes. A mode's initial state arms nothing, but the engine's
 * latest state, initial or not, can disarm them (switched off, the PAUSE mode uses no wake-ups).
 */
@Suppress("UNCHECKED_CAST")
internal fun ModeStateHolder.activeRecordingFlow(sdkConfiguration: SdkConfiguration): Flow<ConfiguredState?> =
    combine(
        WakeupFilterFlow(sdkConfiguration.configuration.map(::parseSdkConfiguration)) as Flow<Boolean>,
        RecordingStateFlow(getModeFlow()),
        getModeFlow(),
    ) { wakeupAllowed, state, latest -> state.takeIf { wakeupAllowed && it.armsWakeups && latest.armsWakeups } }
        .distinctUntilChangedBy { it != null }
