/*
 * Creates trackers for event flows: create hands the given event flow and coroutine scope, plus
 * the injected configuration source, to a new EventTracker.
 */
package unnamed

import unnamed.EffectiveConfigSource as SdkConfiguration
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import unnamed.BluetoothMonitor as Tracker
import unnamed.Event as PlayEvent

class EventTrackerFactory @Inject constructor(
    private val sdkConfiguration: SdkConfiguration
) : Tracker.TrackerFactory {

    override fun create(events: Flow<PlayEvent>, scope: CoroutineScope): Tracker {
        return EventTracker(events, scope, sdkConfiguration)
    }
}
