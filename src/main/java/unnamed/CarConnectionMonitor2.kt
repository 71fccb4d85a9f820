package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow

/**
 * The car connection (Android Auto) state from the connection changes among the drive detector's
 * events (see [ConnectionMonitor]).
 */
interface CarConnectionMonitor2 {
    val connection: StateFlow<CarConnectionEvent>

    fun interface Factory {
        fun create(events: Flow<*>, scope: CoroutineScope): CarConnectionMonitor2
    }
}
