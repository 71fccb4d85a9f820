package unnamed

import android.location.Location

/**
 * Carries a Location payload, with its time given as a DrivingState.
 */
data class LocationEvent(override val time: DrivingState, val payload: Location) : DataEvent()
