/*
 * Injectable factory that builds a ConnectionMonitor from each event flow and scope, giving every
 * instance the same injected configuration.
 */
package unnamed

import unnamed.EffectiveConfigSource as SdkConfiguration
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class SessionFactory @Inject constructor(private val sdkConfiguration: SdkConfiguration) : CarConnectionMonitor2.Factory {
    override fun create(events: Flow<*>, scope: CoroutineScope): CarConnectionMonitor2 =
        ConnectionMonitor(events, scope, sdkConfiguration)
}
