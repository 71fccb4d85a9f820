/*
 * Queues raw events on a bounded channel and, while runEventProcessingLoop runs, passes them
 * through three filters in order: out-of-order UAT, geofence-break resolution, then keeping only
 * the last geofence break. Surviving events go to a replaying shared flow that subscribers read.
 * Events pushed before the loop starts wait in the channel.
 */
package unnamed

import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Main event loop of the system - inputs queue here. Output is a flow of outbound events, after filtering
 */
class EventQueue2 @Inject constructor(
    private val geofenceBreakResolverFilter: GeofenceBreakResolverFilter,
    private val outOfOrderUatFilter: OutOfOrderUatFilter,
    private val oldGeofenceBreakFilter: OldGeofenceBreakFilter
) : EventQueue, EventSink, EventFlowSource {
    private val logger = LoggerFactory.create("DD.EventQueue")

    companion object {
        private const val MAX_EVENTS = 128
    }

    /**
     * First channel where raw events arrive
     */
    private val _incomingEvents: Channel<Event> = Channel(capacity = MAX_EVENTS)

    /**
     * Output stream for fully filtered events we care about
     */
    private val _outgoingEvents = MutableSharedFlow<Event>(replay = MAX_EVENTS)

    override val flow: Flow<Event> = _outgoingEvents.asSharedFlow()

    override suspend fun runEventProcessingLoop() {
        val flatMap = _incomingEvents.receiveAsFlow()
        val filteredFilter1 = outOfOrderUatFilter.filter(flatMap)
        val filteredFilter2 = geofenceBreakResolverFilter.resolveGeofenceBreaks(filteredFilter1)
        val filteredFilter3 = oldGeofenceBreakFilter.filterAllButLastGeofenceBreak(filteredFilter2)

        filteredFilter3.collect {
            // With a 128-event replay buffer and no extra capacity, this fails only when the
            // slowest subscriber is 128 events behind; with no subscribers the oldest replayed
            // event is dropped instead.
            if (!_outgoingEvents.tryEmit(it)) {
                logger.warn("output buffer overflow")
            }
        }
    }
    
    override fun push(event: Event) {
        logger.debug("push", mapOf("event" to event.toString()))
        // trySend does not suspend, so once 128 events wait unread the new one is dropped and only
        // logged.
        LogUtils.logIfFailed(_incomingEvents.trySend(event), logger, "push")
    }
}
