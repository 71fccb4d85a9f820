package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The device's UI mode (car or not) from the UI mode changes among the drive detector's events.
 */
interface UiModeMonitor {
    val uiMode: StateFlow<UiModeEvent>

    /** [uiMode] under the names the states read it by. */
    fun uiModeEvents(): StateFlow<UiModeEvent> = uiMode

    fun state(): StateFlow<UiModeEvent> = uiMode

    fun interface Factory {
        fun create(scope: CoroutineScope, events: Flow<Event>): UiModeMonitor
    }
}
