package unnamed

import unnamed.CategoryInfo as DiscountOfferItem
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Fetches the discount categories that have offers available.
 * 
 * This class encapsulates the logic for:
 * - Fetching categories
 * - Filtering categories based on offer availability
 * - Running the offer searches in parallel with coroutines
 */
class DiscountOffersFetcher @Inject constructor(
    private val repository: DiscountRepository,
    private val accountManagerHelper: AccountManagerHelper,
    private val getDiscountOffersUseCase: DiscountOfferSearch
) {
    companion object {
        /**
         * Shared by all instances through the companion object and not synchronized. Every miss
         * clears it first, so it holds only one key at a time.
         */
        private var offersCache: MutableMap<String, List<DiscountOfferItem>> = HashMap()
    }

    private fun format(key: String, latitude: Double?, longitude: Double?): String {
        // A missing coordinate is written as 0.0, e.g. userId "u1" with both null gives
        // "u1_0.0_0.0", the same key as a search at 0.0, 0.0.
        return "${key}_${latitude?.let { DoubleRounding.roundTo(it, 3) } ?: 0.0}_${longitude?.let { DoubleRounding.roundTo(it, 3) } ?: 0.0}"
    }
    /**
     * Fetch discount offer categories filtered by offer availability.
     * The result is cached per user and location; a cache miss clears the cache.
     * 
     * @param latitude Optional latitude for location-based filtering
     * @param longitude Optional longitude for location-based filtering
     * @param categories Optional pre-fetched categories (will fetch if not provided)
     * @return List of only categories that have offers available
     */
    suspend fun fetchDiscountOffers(
        latitude: Double?,
        longitude: Double?,
        categories: List<DiscountOfferItem>? = null
    ): List<DiscountOfferItem> = coroutineScope {
        // With no user or user id, the result is an empty list and the cache is not touched.
        val user = accountManagerHelper.currentUser() ?: return@coroutineScope emptyList<DiscountOfferItem>()
        val userId = user.clubCode ?: return@coroutineScope emptyList<DiscountOfferItem>()

        val cacheKey = format(key = userId, latitude = latitude, longitude = longitude)

        val cached = offersCache.get(key = cacheKey)

        if (cached != null) {
            return@coroutineScope cached
        } else {
            // A miss drops every other entry, so only the latest user and location stay cached.
            offersCache.clear()
        }

        // Get all discount categories
        val allCategories = categories ?: repository.loadCategories(userId)

        // Fetch all categories in parallel to check if they have offers
        val categoriesWithOffers = allCategories.map { category ->
            async {
                // One result on one page is enough to show that the category has offers.
                val searchCriteria = DiscountSearchCriteria(
                    clubCode = userId,
                    isUsersGeocode = true,
                    latitude = latitude,
                    longitude = longitude,
                    categoryIds = listOf(category.categoryId),
                    maxCount = 1,
                    allPages = false
                )

                val result = getDiscountOffersUseCase.searchOffers(searchCriteria = searchCriteria)
                // Categories without offers become null and are removed by filterNotNull. awaitAll
                // keeps the input order.
                if (result.offers.isNotEmpty()) category else null
            }
        }.awaitAll().filterNotNull()

        // Empty results are cached too. Categories passed in by the caller do not affect the key,
        // so a later call with other categories can get this list back.
        offersCache.put(key = cacheKey, value = categoriesWithOffers)

        return@coroutineScope categoriesWithOffers
    }
}
