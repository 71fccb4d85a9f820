package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The destinations of the discount graph (registerDiscountRoutes) that have no route object of
 * their own; the offer details and search destinations are DiscountOfferDetails and DiscountSearch.
 */
object DiscountRoute {
    /** The discount landing page, also opened by the discount deep link. */
    @Serializable
    @SerialName("com.common.app.domain.model.Routes.Discount")
    data object Discount

    @Serializable
    @SerialName("com.common.app.domain.model.Routes.DiscountCategories")
    data object DiscountCategories

    /** The offers of one category. */
    @Serializable
    @SerialName("com.common.app.domain.model.Routes.DiscountCategoryOffers")
    data class DiscountCategoryOffers(val categoryId: String)

    /** The offers matching a keyword, a category or a partner, around a point or the device. */
    @Serializable
    @SerialName("com.common.app.domain.model.Routes.DiscountOffersSearch")
    data class DiscountOffersSearch(
        val search: String? = null,
        val categoryId: String? = null,
        val partnerId: Int? = null,
        val latitude: Double? = null,
        val longitude: Double? = null,
    )

    /** The offers within a radius of a point. */
    @Serializable
    @SerialName("com.common.app.domain.model.Routes.DiscountOffersNearby")
    data class DiscountOffersNearby(
        val latitude: Double? = null,
        val longitude: Double? = null,
        val searchRadius: Float? = null,
    )

    /**
     * An offer's partner locations on a map; [isFitted] fits the camera to the locations, else it
     * centres on ([latitude], [longitude]). The saved point is the search point of the list.
     */
    @Serializable
    @SerialName("com.common.app.domain.model.Routes.DiscountLocations")
    data class DiscountLocations(
        val offerId: Int,
        val isFitted: Boolean,
        val latitude: Double? = null,
        val longitude: Double? = null,
        val savedLatitude: Double? = null,
        val savedLongitude: Double? = null,
    )
}
