/*
 * Holds one partner discount offer for display: partner, category, texts, dates, location,
 * redemption channels and contact. Only offerId is non-null, and distancePriority is the one var,
 * so it can be set after construction.
 */
package unnamed

data class DiscountOffer(
    val partnerId: Int?,
    val offerId: Int,
    val partnerLogoUrl: String?,
    val categoryId: String?,
    val categoryTitle: String?,
    val partnerName: String?,
    val title: String?,
    val shortDescription: String?,
    val description: String?,
    val restrictions: String?,
    val offerStartDate: String?,
    val offerEndDate: String?,
    val isNew: Boolean = false,
    val isExpiringSoon: Boolean = false,
    val partnerLocation: DetailedLocation?,
    val redemptionTypes: List<DiscountChannel> = emptyList(),
    val url: String?,
    val buttonLabel: String?,
    val phoneNumber: String?,
    var distancePriority: Int?,
    val promoCode: String?,
    val showPromoCode: Boolean = false,
    val isActive: Boolean = true
)
