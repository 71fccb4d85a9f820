package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.recording.api.manager.model.RecordingState
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineState
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

/**
 * Internal implementation of [RecordingStateSource].
 *
 * Computes [RecordingSessionState] from two upstream sources:
 * - [AuthenticationManager] - login / logout transitions.
 * - [ConfigRefresher.configFlow] - the current [RecordingIntent], or null while it is not yet known.
 *
 * When the session becomes active or inactive, calls [RecordingToggle.setRecordingEnabled].
 *
 * While the session is active, also drives [EngineController.updateState] and
 * [EngineController.setExternalEnabled] for each state.
 */
@Singleton
internal class RecordingStateController @Inject constructor(
    private val authenticationManager: AuthenticationManager,
    private val recordingIntentRepository: ConfigRefresher,
    private val sensorEngineAssembly: RecordingToggle2,
    private val sensorEngineRecordingManager: EngineController,
) : RecordingStateSource {

    /**
     * Null means no session state has been handled yet. Observers never see it, and it counts as
     * inactive, so the first active state enables recording and a first NoSession does not disable
     * it.
     */
    private val stateFlow = MutableStateFlow<RecordingSessionState?>(null)

    /**
     * Represents where the SDK is in its configuration flow and, if a session is
     * established, how the recording loop should operate.
     */
    internal sealed class RecordingSessionState {

        /**
         * User is authenticated ([AuthenticationState.LoggedIn]), but the
         * recording intent is not yet known.
         */
        object Pending : RecordingSessionState()

        /**
         * User is authenticated and a known recording intent is available.
         *
         * Start the recording loop if not started, update its mode, and
         * [EngineController.setExternalEnabled] to match [RecordingIntent.isHeartbeatFlag].
         */
        data class KnownIntent(val recordingIntent: RecordingIntent) : RecordingSessionState()

        /**
         * User is not authenticated. Recording is off.
         */
        object NoSession : RecordingSessionState()
    }

    /** Public observable state for app-layer observers. */
    override val recordingState: Flow<RecordingState> = stateFlow.filterNotNull()
        .map { toRecordingState(it) }
        .distinctUntilChanged()

    /** Whether recording is enabled for the current session state. */
    override val state: Flow<Boolean> = stateFlow.filterNotNull()
        .map { it.isRecordingEnabled() }
        .distinctUntilChanged()

    /**
     * Observes the session state and applies each change to the sensor engine
     * until the calling coroutine is cancelled.
     */
    override suspend fun refreshState() {
        // Emissions are applied one at a time. If an engine call throws, the exception ends this
        // collection and the new state is not stored.
        observeAuthState()
            .collect(::handleSessionState)
    }

    /**
     * Maps [AuthenticationState] transitions to [RecordingSessionState] emissions.
     */
    private fun observeAuthState(): Flow<RecordingSessionState> =
        authenticationManager.state
            .transformLatest { authState ->
                emitAll(
                    when (authState) {
                        is AuthenticationState.LoggedIn ->
                            recordingIntentRepository.configFlow
                                .map { intent ->
                                    when (intent) {
                                        // A config that goes back to null after being known
                                        // returns the session to Pending. Recording stays enabled,
                                        // and the engine drops to COLLECT_ONLY.
                                        null ->
                                            RecordingSessionState.Pending
                                        else ->
                                            RecordingSessionState.KnownIntent(intent)
                                    }
                                }
                                .onStart { emit(RecordingSessionState.Pending) }
                        else -> flowOf(RecordingSessionState.NoSession)
                    }
                )
            }
            .distinctUntilChanged()

    /**
     * Applies each [RecordingSessionState] emission to orchestrate the sensor engine:
     * - When the session becomes inactive: disable recording.
     * - When the session becomes active: enable recording.
     * - While active: update [EngineController.updateState] and [EngineController.setExternalEnabled].
     * - Store the new state.
     */
    private suspend fun handleSessionState(sessionState: RecordingSessionState) {
        // Read before stateFlow is overwritten, so the enable and disable calls fire only on a
        // change between inactive (null or NoSession) and active.
        val wasActive = stateFlow.value.isSessionActive()

        // An inactive state never reaches updateState or setExternalEnabled. After a logout the
        // engine keeps its last mode and external setting, with recording disabled.
        if (!sessionState.isSessionActive()) {
            if (wasActive) {
                sensorEngineAssembly.setRecordingEnabled(false)
                // Signed out, a refresh fails and drops the intent, so the next driver's session
                // starts Pending rather than under the signed-out driver's intent.
                runCatching { recordingIntentRepository.refresh() }
            }
            stateFlow.value = sessionState
            return
        }

        if (!wasActive) {
            // Session just became active.
            sensorEngineAssembly.setRecordingEnabled(true)
        }

        // Always tell the engine its current mode for this session regardless of transition.
        sensorEngineRecordingManager.updateState(toSensorEngineMode(sessionState))

        // External recording follows the intent's heartbeat flag.
        sensorEngineRecordingManager.setExternalEnabled(sessionState.isRecordingEnabled())

        // Stored only after the engine calls return, so observers never see a state that has not
        // been applied.
        stateFlow.value = sessionState
    }

    private fun toSensorEngineMode(state: RecordingSessionState): EngineState =
        when (state) {
            RecordingSessionState.NoSession,
                -> EngineState.OFF
            // Before the intent is known, the engine collects without full recording.
            RecordingSessionState.Pending,
                -> EngineState.COLLECT_ONLY
            is RecordingSessionState.KnownIntent ->
                if (state.recordingIntent.unattendedTripRecording) EngineState.ON else EngineState.OFF
        }

    /**
     * Pending counts as active, so login enables recording before any config arrives.
     */
    private fun RecordingSessionState?.isSessionActive(): Boolean = when (this) {
        null -> false
        RecordingSessionState.NoSession -> false
        RecordingSessionState.Pending,
        is RecordingSessionState.KnownIntent -> true
    }

    private fun RecordingSessionState.isRecordingEnabled(): Boolean = when (this) {
        RecordingSessionState.NoSession -> false
        RecordingSessionState.Pending -> true  // intent not yet known – default to on
        is RecordingSessionState.KnownIntent -> this.recordingIntent.heartbeat
    }

    /**
     * The public state follows isUnattendedFlag, while state follows isHeartbeatFlag. A
     * KnownIntent with the heartbeat flag on and the unattended flag off reads as PAUSED here but
     * enabled in state.
     */
    private fun toRecordingState(state: RecordingSessionState): RecordingState = when (state) {
        RecordingSessionState.NoSession -> RecordingState.OFF
        RecordingSessionState.Pending -> RecordingState.INITIALIZING
        is RecordingSessionState.KnownIntent ->
            if (state.recordingIntent.unattendedTripRecording) RecordingState.ON
            else RecordingState.PAUSED
    }
}
