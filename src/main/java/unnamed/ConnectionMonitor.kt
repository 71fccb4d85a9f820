/*
 * Turns an untyped event stream into a car-connection state that follows the SDK configuration.
 * Raw events are filtered to ConnectionEvent, mapped to CarConnectionEvent and held in an eagerly
 * started StateFlow. The public connection flow switches between that live state and a fixed
 * Unknown state whenever the effective config changes. Both flows start collecting in the given
 * scope at construction.
 */
package unnamed

import unnamed.EffectiveConfigSource as SdkConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest

internal class ConnectionMonitor(
    events: Flow<Any?>,
    scope: CoroutineScope,
    sdkConfiguration: SdkConfiguration
) : CarConnectionMonitor2 {
    /**
     * Because this starts eagerly at construction, it keeps collecting while the feature is
     * disabled, so re-enabling it immediately replays the latest event. Its initial value reads
     * DrivingState.current() only once, here.
     */
    private val rawConnectionState =
        EventStateMapper(EventStateFlow(events)).stateIn(
            scope,
            SharingStarted.Eagerly,
            CarConnectionEvent(DrivingState.current(), ConnectionState.Unknown)
        )

    /**
     * transformLatest cancels the running branch on every new config, so toggling the setting
     * switches the output between live events and Unknown. As a StateFlow, equal consecutive
     * values are not re-emitted.
     */
    override val connection = sdkConfiguration.effectiveConfig
        .transformLatest {
            if (it.isCarConnectionEnabled()) {
                emitAll(rawConnectionState)
            } else {
                emitAll(
                    flow {
                        emit(CarConnectionEvent(DrivingState.current(), ConnectionState.Unknown))
                        // Keeps this branch suspended after its single Unknown value until the
                        // next config emission cancels it.
                        awaitCancellation()
                    }
                )
            }
        }
        .stateIn(
            scope,
            SharingStarted.Eagerly,
            CarConnectionEvent(DrivingState.current(), ConnectionState.Unknown)
        )

    /**
     * Keeps the event's driving state and converts its connection type through
     * CarConnectionChecker, one output per input.
     */
    private class EventStateMapper(val events: Flow<ConnectionEvent>) : Flow<CarConnectionEvent> {
        override suspend fun collect(collector: FlowCollector<CarConnectionEvent>) {
            events.collect { event ->
                collector.emit(
                    CarConnectionEvent(
                        event.drivingState,
                        CarConnectionChecker.toConnectionState(event.connectionType)
                    )
                )
            }
        }
    }

    /**
     * Items that are not ConnectionEvent, including null, are dropped without error.
     */
    private class EventStateFlow(val events: Flow<Any?>) : Flow<ConnectionEvent> {
        override suspend fun collect(collector: FlowCollector<ConnectionEvent>) {
            events.collect { event ->
                if (event is ConnectionEvent) {
                    collector.emit(event)
                }
            }
        }
    }
}
