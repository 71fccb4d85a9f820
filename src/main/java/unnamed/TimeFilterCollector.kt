/*
 * Forwards an event to the wrapped collector only when its time is later than the given time;
 * other events are dropped.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class TimeFilterCollector(
    private val collector: FlowCollector<Event>,
    private val time: DrivingState
) : FlowCollector<Event> {

    override suspend fun emit(value: Event) {
        if(value.time > time)
            collector.emit(value)
    }
}
