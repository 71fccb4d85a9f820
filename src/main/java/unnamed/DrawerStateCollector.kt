package unnamed

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.flow.FlowCollector

// Reports the tracking event whenever the collected drawer state is open.
class DrawerStateCollector(
    val drawerState: DrawerState,
    val analyticsHelper: AnalyticsTracker,
    val trackingEvent: TrackingEvent,
) : FlowCollector<Boolean> {

    /**
     * The emitted value is ignored. The check reads drawerState again when each emit runs.
     */
    override suspend fun emit(value: Boolean) {
        if (drawerState.isOpen) {
            analyticsHelper.trackEventObject(trackingEvent)
        }
    }
}
