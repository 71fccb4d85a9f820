package unnamed

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class EventTrackerFactory @Inject constructor(
    private val sdkConfiguration: SdkConfiguration
) : Tracker.Factory {

    /**
     * Each call builds a new EventTracker bound to the caller's scope, sharing the injected
     * sdkConfiguration.
     */
    override fun create(events: Flow<PlayEvent>, scope: CoroutineScope): Tracker {
        return EventTracker(events, scope, sdkConfiguration)
    }
}
