package unnamed

import javax.inject.Inject

/**
 * Orders discount offers for display: nearest first (offers without a distance last, then by their
 * distance priority), or alphabetically by partner name and title.
 */
class SortDiscountOffersUseCase @Inject constructor() {

    fun sort(categoryName: String?, offers: List<DiscountOffer>, sortOrder: SortOrder): DiscountOffersSearchResult {
        val sorted = when (sortOrder) {
            SortOrder.Nearest -> offers.sortedWith(
                compareBy<DiscountOffer> { it.partnerLocation?.distanceInMiles ?: Double.MAX_VALUE }
                    .thenBy { it.distancePriority ?: Int.MAX_VALUE }
            )
            SortOrder.AlphabeticallyAsc -> offers.sortedWith(
                compareBy<DiscountOffer> { it.partnerName?.lowercase() ?: "" }.thenBy { it.title?.lowercase() ?: "" }
            )
        }
        return DiscountOffersSearchResult(categoryName, sorted, sortOrder)
    }
}
