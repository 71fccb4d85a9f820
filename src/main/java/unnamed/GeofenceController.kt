/*
 * Turns start and stop calls into a state that monitor collects, planting the instant geofence on
 * Request and removing it on Cancel; start and stop only set the state and have no effect until
 * monitor is collecting.
 */
package unnamed

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest

internal class GeofenceController @Inject constructor(
    private val instantGeofencePlanter: InstantGeofencer,
): InstantGeofenceManager {
    enum class GeofenceState {Request, Cancel}

    private val state = MutableStateFlow(GeofenceState.Cancel)

    override suspend fun monitor() {
        // collectLatest cancels an unfinished plant or remove when a newer state arrives. The
        // first value is Cancel, so collection begins with a removal. Repeated equal states are
        // not re-emitted.
        state.collectLatest {
            when (it) {
                GeofenceState.Request -> {
                    instantGeofencePlanter.plantInstantGeofence()
                }
                else -> {
                    instantGeofencePlanter.removeInstantGeofence()
                }
            }
        }
    }

    override fun start(){
        state.value = GeofenceState.Request
    }
    override fun stop() {
        state.value = GeofenceState.Cancel
    }
}
