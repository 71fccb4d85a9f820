/*
 * Holds one page of discount offers; only the list can be reassigned.
 */
package unnamed

data class DiscountOffers(var offers: List<DiscountOffer>, val page: Int, val totalPages: Int)
