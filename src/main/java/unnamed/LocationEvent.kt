package unnamed

import android.location.Location as Location2

/**
 * Carries a Location2 payload, with its time given as a DrivingState.
 */
data class LocationEvent(override val time: DrivingState, val payload: Location2) : DataEvent()
