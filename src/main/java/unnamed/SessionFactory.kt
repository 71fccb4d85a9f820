package unnamed

import unnamed.EffectiveConfigSource as SdkConfiguration
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope as TaskScope
import kotlinx.coroutines.flow.Flow as EventStream

/**
 * Each create call builds a new ConnectionMonitor sharing the injected configuration.
 */
class SessionFactory @Inject constructor(private val sdkConfiguration: SdkConfiguration) : CarConnectionMonitor2.Factory {
    override fun create(events: EventStream<*>, scope: TaskScope): CarConnectionMonitor2 =
        ConnectionMonitor(events, scope, sdkConfiguration)
}
