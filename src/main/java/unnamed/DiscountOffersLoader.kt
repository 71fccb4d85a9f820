/*
 * Searches in-store offers near the current user and location, then runs the result through the
 * filter use case with the same criteria. It keeps only offers that have a partner location, at
 * most one per partner id, and returns no more than ten.
 */
package unnamed

import android.location.Location
import javax.inject.Inject

class DiscountOffersLoader @Inject constructor(
    private val accountManagerHelper: AccountManagerHelper,
    private val discountOffersUseCase: DiscountOfferSearch,
    private val filterDiscountOffersUseCase: DiscountOfferFilter
) {
    suspend fun loadDiscountOffers(location: Location?): List<DiscountOffer> {
        val user = accountManagerHelper.currentUser()
        // With no signed-in user, the club code is an empty string.
        val userId = user?.clubCode ?: ""

        val lat = location?.latitude?.toDouble()
        val long = location?.longitude?.toDouble()

        val searchCriteria = DiscountSearchCriteria(
            clubCode = userId,
            isUsersGeocode = true,
            latitude = lat,
            longitude = long,
            radiusInMiles = DISCOUNT_OFFER_RADIUS_IN_KILOMETERS / 1.609344f,
            categoryIds = listOf("11", "12", "3"),
            sortBy = SortOrder.Nearest,
            redemptionTypes = listOf(DiscountChannel.InStore),
            allPages = false,
            showLocation = true
        )

        val offersResult = discountOffersUseCase.searchOffers(searchCriteria)
        val filteredOffers = filterDiscountOffersUseCase.filterDiscountOffers(offersResult, searchCriteria)

        val uniqueOffers = filteredOffers.offers.filter { offer -> offer.partnerLocation != null }
        val seenPartners = mutableSetOf<Int?>()
        // Set.add returns false for a partner id already seen, so the first offer per partner
        // wins, and null ids share one slot.
        val distinctOffers = uniqueOffers.filter { offer ->
            seenPartners.add(offer.partnerId)
        }
        return distinctOffers.take(10) // limit items
    }

    private companion object {
        private const val DISCOUNT_OFFER_RADIUS_IN_KILOMETERS = 10f
    }
}
