/*
 * Serializable route holding an offer id and an optional location; each location field defaults to
 * null.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("com.common.app.domain.model.Routes.DiscountOfferDetails")
@Serializable
data class DiscountOfferDetails(
    val offerId: Int,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val radius: Float? = null
)
