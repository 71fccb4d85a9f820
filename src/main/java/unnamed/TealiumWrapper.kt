package unnamed

import javax.inject.Inject

/** Starts the tag-management client that [AnalyticsTracker] sends its events to. */
class TealiumWrapper @Inject constructor() {
    fun init(config: TealiumConfig) {
        if (config.enabled) {
            TealiumTracker.create("tealium")
        }
    }
}
