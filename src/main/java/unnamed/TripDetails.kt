/*
 * Serializable route holding a trip id, printed as UbiTripDetails(tripId=...).
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.common.app.domain.model.Routes.UbiTripDetails")
data class TripDetails(val tripId: String) {
    override fun toString() = "UbiTripDetails(tripId=$tripId)"
}
