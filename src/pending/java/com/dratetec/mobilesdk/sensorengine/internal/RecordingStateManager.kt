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

internal class RecordingStateManager(
    val modeConfigurator: ConfigModeFactory,
    val stateConfigurator: WorkTaskFactory,
    recordingScope: CoroutineScope,
    enhancedTripManager: SensorEngineControl,
    gpsStateWatcher: GpsStateWatcher,
    timedRequests: LocationRequester,
    standbyProvider: FlowSupplier
) : ModeStateHolder {
    var currentState: ConfiguredState? = null

    /**
     * Stays null until setMode is called; filterNotNull keeps combine from emitting before then.
     */
    private val mutableModeFlow = MutableStateFlow<AbstractSingletonBase?>(null)

    override val session: ConfiguredState?
        get() = currentState

    override fun setMode(mode: AbstractSingletonBase) {
        mutableModeFlow.value = mode
    }

    override val modeFlow: Flow<ConfiguredState>

    init {
        // combine emits only after every source has produced a value, then on any change.
        val combinedState = combine(
            mutableModeFlow.filterNotNull(),
            enhancedTripManager.enhancedTripFlow,
            gpsStateWatcher.gpsStateFlow,
            standbyProvider.standbyFlow,
            CombineStateFunction()
        ).distinctUntilChanged()
        // flatMapLatest cancels the previous inner flow whenever a new combined state arrives.
        val timedState = combine(
            ConsumingFlow(combinedState, this)
                .distinctUntilChanged()
                .flatMapLatest(CombinedFlowTransform()),
            timedRequests.timedRequestFlow,
            TimeoutFlowTransform()
        ).distinctUntilChanged()
        // Upstream runs only while subscribed; replay of 1 gives new subscribers the latest state
        // at once.
        modeFlow = MappingFlowCollector(timedState, this)
            .onEach(StateCollector(this))
            .distinctUntilChanged()
            .onEach(ConfiguredStateLogger(this))
            .shareIn(
                scope = recordingScope,
                started = SharingStarted.WhileSubscribed(),
                replay = 1
            )
    }
}
