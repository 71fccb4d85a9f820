package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters Flow<T> by only allowing timestamps greater than [time]
 */
internal fun Flow<Event>.filterByTime(time: DrivingState) = object : Flow<Event> {
    // Each upstream event goes through TimeFilterCollector, so only events whose time compares
    // greater than [time] reach the downstream collector.
    override suspend fun collect(collector: FlowCollector<Event>) =
        this@filterByTime.collect(TimeFilterCollector(collector, time))
}

/**
 * Converts [Event] to [LocationEvent] if possible
 */
internal fun Event.toTimestamped() = when (this) {
    is LocationEvent -> this
    is ChargingEvent -> LocationEvent(time, location)
    is ManualGeofenceBreakEvent -> LocationEvent(time, triggeringLocation)
    else -> null
}
