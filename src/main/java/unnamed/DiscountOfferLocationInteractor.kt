/*
 * Fetches one partner's discount offer locations around a point, maps them to detailed locations
 * and returns them nearest first. The radius is converted from miles to kilometres before the
 * repository call, and the request is capped at MAX_LOCATIONS offers.
 */
package unnamed

import javax.inject.Inject

class DiscountOfferLocationInteractor @Inject constructor(
    private val discountRepository: DiscountRepository,
    private val discountOfferLocationListMapper: DiscountOfferLocationMapper
) {

    class DistanceComparator : Comparator<DetailedLocation> {
        /**
         * A location with no distance counts as Double.MAX_VALUE, so it sorts after every location
         * that has a distance.
         */
        override fun compare(o1: DetailedLocation, o2: DetailedLocation): Int =
            compareValues(o1.distanceInMiles ?: Double.MAX_VALUE, o2.distanceInMiles ?: Double.MAX_VALUE)
    }

    suspend fun loadSortedLocations(searchCriteria: DiscountSearchCriteria): List<DetailedLocation> {
        val partnerId = searchCriteria.partnerId
        // With no partner id, nothing is fetched and an empty list is returned.
        return if (partnerId != null) {
            val radiusInKm = GeoMathUtils.milesToKilometers(searchCriteria.radiusInMiles)
            val discountsResponse = discountRepository.fetchOffers(searchCriteria.latitude, searchCriteria.longitude, radiusInKm, partnerId, MAX_LOCATIONS)
            val list = discountOfferLocationListMapper.toLocations(discountsResponse, searchCriteria.latitude, searchCriteria.longitude)
                .sortedWith(DistanceComparator())
            Logger.log("locationCount=${list.size}, latitude=${searchCriteria.latitude}, longitude=${searchCriteria.longitude}, radius=$radiusInKm, partnerId=$partnerId")
            return list
        } else emptyList()
    }

    companion object {
        private const val MAX_LOCATIONS = 50
    }
}
