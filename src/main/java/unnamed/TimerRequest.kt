package unnamed

import javax.inject.Inject

/** Builds a [StationaryDetector] (the stationary monitor, [Tracking]) on every call. */
class TimerRequest @Inject constructor() : Tracking.Factory {
    override fun create(scope: TrackingScope, activity: ActivityFlow, config: Tracking.Config): Tracking =
        StationaryDetector(scope, activity, config.validate())
}
