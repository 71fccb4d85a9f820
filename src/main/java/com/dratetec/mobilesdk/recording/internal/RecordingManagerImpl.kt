/*
 * Builds the public recording API from internal sources. The engine's recording state is merged
 * with any scheduled pause, and the session configuration limits enhanced trip availability.
 * Enabling enhanced trip recording only writes the toggle. The NoLo members keep one fixed state
 * and ignore their input.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.SessionStateHolder as SdkConfiguration
import com.dratetec.mobilesdk.recording.api.manager.RecordingManager
import com.dratetec.mobilesdk.recording.api.manager.model.EnhancedTripRecordingState
import com.dratetec.mobilesdk.recording.api.manager.model.NoLoState
import com.dratetec.mobilesdk.recording.api.manager.model.RecordingState
import com.dratetec.mobilesdk.recording.api.scheduler.RecordingScheduler
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController as SensorEngineRecordingManager
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineEnhancedTripRecordingState
import com.dratetec.mobilesdk.recording.internal.RecordingStateSource as SensorEngineDriver
import com.dratetec.mobilesdk.recording.internal.RecordingToggle as RecordingSettingsRepository
import java.time.ZonedDateTime
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import unnamed.Clocks
import unnamed.CoroutineDispatchers

internal class RecordingManagerImpl @Inject constructor(
    private val recordingScheduler: RecordingScheduler,
    private val sensorEngineDriver: SensorEngineDriver,
    private val recordingSettingsRepository: RecordingSettingsRepository,
    private val sensorEngineRecordingManager: SensorEngineRecordingManager,
    private val sdkConfiguration: SdkConfiguration,
    private val clocks: Clocks,
    private val dispatchers: CoroutineDispatchers,
) : RecordingManager {
    /**
     * Each access builds a new pipeline. combine first emits once both sources have emitted, then
     * again whenever either one emits. The pause check reads the clock only at those moments, so a
     * pause window that opens or closes while neither source emits does not trigger an emission on
     * its own.
     */
    override val recordingState: Flow<RecordingState> get() {
        return sensorEngineDriver
            .recordingState.filterIsInstance<RecordingState>()
            .combine(recordingScheduler.scheduledPause) { recordingState, scheduledPause ->
                val isScheduledPauseActive = scheduledPause?.run {
                    val t = ZonedDateTime.now(clocks.clock)
                    // Both bounds are exclusive. With a pause from 10:00 to 12:00, a check at
                    // 11:00 counts as active, but a check at exactly 10:00 or 12:00 does not.
                    start.isBefore(t) && end.isAfter(t)
                } ?: false

                when {
                    // OFF takes precedence over an active pause, so a stopped recorder never
                    // reports PAUSED. A null pause leaves the engine's state unchanged.
                    recordingState == RecordingState.OFF -> RecordingState.OFF
                    isScheduledPauseActive -> RecordingState.PAUSED
                    else -> recordingState
                }
            }
            .distinctUntilChanged()
            .flowOn(dispatchers.getDispatcher())
    }

    override suspend fun enableEnhancedTripRecording(enabled: Boolean) {
        recordingSettingsRepository.setEnabled(enabled)
    }

    override val enhancedTripRecordingState: Flow<EnhancedTripRecordingState> get() {
        // Availability needs both the engine and the session configuration. For example, if the
        // engine reports available but isEtAvailable is false, isAvailable is false.
        // isEnabledForDevice comes from the engine alone.
        return sensorEngineRecordingManager.eventFlow.filterIsInstance<SensorEngineEnhancedTripRecordingState>().combine(sdkConfiguration.state) { state, map ->
            EnhancedTripRecordingState(
                isAvailable = state.isAvailable && map.isEtAvailable(),
                isEnabledForDevice = state.isEnabledForDevice,
            )
        }.distinctUntilChanged()
    }

    /**
     * Nothing writes to this flow, so every collector sees the single initial value with both
     * flags false.
     */
    private val noLoStateFlow = MutableStateFlow(NoLoState(isAvailable = false, isEnabledForDevice = false))

    @Deprecated(message = "The NoLo feature is no longer supported.")
    override suspend fun enableNoLo(enabled: Boolean) {
        // NoLo deprecated — no-op
    }

    override val noLoState: Flow<NoLoState> get() {
        // NoLo deprecated — always unavailable and disabled
        return noLoStateFlow
    }
}
