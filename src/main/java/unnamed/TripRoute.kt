/*
 * Holds a trip's event details together with its route of Location points.
 */
package unnamed

import android.location.Location
import com.dratetec.mobilesdk.ubi.api.trip.model.TripEventDetail as TripEvent

data class TripRoute(
    val tripEvents: List<TripEvent>,
    val route: List<Location>
)
