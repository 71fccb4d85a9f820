package unnamed

/**
 * Discount offers search result.
 *
 * @property categoryName Category name.
 * @property offers Discount offers.
 * @property sortOrder Sort order for the offers.
 */
data class DiscountOffersSearchResult(
    val categoryName: String?,
    val offers: List<DiscountOffer>,
    val sortOrder: SortOrder
)
