package unnamed

import kotlinx.coroutines.CoroutineScope as TaskScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow as EventStream

/**
 * The car connection (Android Auto) state from the connection changes among the drive detector's
 * events (see [ConnectionMonitor]).
 */
interface CarConnectionMonitor2 {
    val connection: StateFlow<CarConnectionEvent>

    fun interface Factory {
        fun create(events: EventStream<*>, scope: TaskScope): CarConnectionMonitor2
    }
}
