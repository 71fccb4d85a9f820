/*
 * Builds the speed monitor from location events alone.
 */
package unnamed

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

/** Builds a [MotionStateTracker] (the [SpeedMonitor]) on every call. */
class PassRequest @Inject constructor() : SpeedMonitor.Factory {
    /**
     * Other event types are filtered out first, and the tracker gets the config that validate
     * returns.
     */
    override fun create(scope: CoroutineScope, flow: Flow<Event>, config: SpeedMonitor.Config): SpeedMonitor =
        MotionStateTracker(scope, flow.filterIsInstance<LocationEvent>(), config.validate())
}
