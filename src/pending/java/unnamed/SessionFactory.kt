package unnamed

import javax.inject.Inject

/**
 * Each create call builds a new ConnectionMonitor sharing the injected configuration.
 */
class SessionFactory @Inject constructor(private val sdkConfiguration: SdkConfiguration) : CarConnectionMonitor2.Factory {
    override fun create(events: EventStream<*>, scope: TaskScope): CarConnectionMonitor2 =
        ConnectionMonitor(events, scope, sdkConfiguration)
}
