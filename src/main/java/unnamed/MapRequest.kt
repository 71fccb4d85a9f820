/*
 * Turns the app's event stream into a current UI mode. Each call to create keeps only the OS
 * UI-mode events, maps their Configuration type to a UiMode, and holds the latest in a StateFlow
 * that is collected eagerly in the given scope for as long as that scope lives.
 */
package unnamed

import android.content.res.Configuration
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Builds the [UiModeMonitor]: the UI mode of the latest UI mode change among the events
 * ([UiModeTracker] pushes them), Unknown before any.
 */
class MapRequest @Inject constructor() : UiModeMonitor.Factory {
    override fun create(scope: CoroutineScope, events: Flow<Event>): UiModeMonitor = object : UiModeMonitor {
        override val uiMode: StateFlow<UiModeEvent> = events
            .filterIsInstance<UiModeOsEvent>()
            .map { UiModeEvent(it.time, uiModeOf(it.uiModeType)) }
            .stateIn(scope, SharingStarted.Eagerly, UiModeEvent(DrivingState.Parked, UiMode.Unknown))
    }

    /**
     * Only car, desk and normal types are told apart; any other Configuration type, such as
     * television or watch, becomes Unknown.
     */
    private fun uiModeOf(uiModeType: Int): UiMode = when (uiModeType) {
        Configuration.UI_MODE_TYPE_CAR -> UiMode.Car
        Configuration.UI_MODE_TYPE_DESK -> UiMode.Desk
        Configuration.UI_MODE_TYPE_NORMAL -> UiMode.Normal
        else -> UiMode.Unknown
    }
}
