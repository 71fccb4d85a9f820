/*
 * Derives a shared stream of ConfiguredState values from the set mode, trip-manager state, GPS
 * state, standby flag and location requests. setMode feeds the pipeline, and nothing is produced
 * until a mode has been set, because null modes are filtered out. Each combination becomes a
 * session through modeConfigurator. The session's transitions become SensorParams, and
 * stateConfigurator turns those into a ConfiguredState.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.map
import com.dratetec.mobilesdk.sensorengine.internal.GpsStateFlowSource as GpsStateWatcher
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineInternalConfig as SensorParams

class RecordingStateManager(
    internal val modeConfigurator: ConfigModeFactory,
    val stateConfigurator: WorkTaskFactory,
    recordingScope: CoroutineScope,
    enhancedTripManager: SensorEngineControl,
    gpsStateWatcher: GpsStateWatcher,
    timedRequests: LocationRequester,
    standbyProvider: FlowSupplier
) : ModeStateHolder {
    var currentState: ConfiguredState? = null

    private val mutableModeFlow = MutableStateFlow<AbstractSingletonBase?>(null)

    override fun getSession(): ConfiguredState?
        = currentState

    override fun setMode(mode: AbstractSingletonBase) {
        mutableModeFlow.value = mode
    }

    private val modeFlow: Flow<ConfiguredState>

    override fun getModeFlow() = modeFlow

    init {
        // combine emits only after every source has emitted at least once. After that, any change
        // re-emits with the latest values of the others.
        val combinedState = combine(
            mutableModeFlow.filterNotNull(),
            enhancedTripManager.stateUpdates(),
            gpsStateWatcher.flow,
            standbyProvider.getFlow() as Flow<Boolean>,
            CombineStateFunction()
        ).distinctUntilChanged()
        val timedState = combine(
            combinedState.map(modeConfigurator::createFor)
                .distinctUntilChanged()
                .flatMapLatest { session -> session.transitions.distinctUntilChanged(DriveIdEqualityChecker).map { transition -> transition to session } },
            timedRequests.getLocationFlow(),
            { (transition, session), locationRequested -> SensorParams(transition, session, locationRequested as Boolean) }
        ).distinctUntilChanged()
        modeFlow = timedState.map(stateConfigurator::create)
            .onEach { currentState = it }
            .distinctUntilChanged()
            .onEach { Logger.instance.debug(this::class.java.simpleName, "New ConfiguredState", mapOf("state" to it.toString()), null) }
            .shareIn(
                scope = recordingScope,
                started = SharingStarted.WhileSubscribed(),
                replay = 1
            )
    }
}
