/*
 * Searches discount offers by running concurrent in-store and online queries for each requested
 * category, and each query may fetch its further pages concurrently. The results are then merged,
 * sorted by distance when needed, deduplicated and handed to the sort use case. searchOffers
 * builds the deferreds per category through createSearchDeferreds, and each deferred runs
 * fetchAllPages with makeGetInStoreOffers or makeGetOnlineOffers as its page function. All work
 * runs inside one coroutineScope, so searchOffers returns only after every page request has
 * finished.
 */
package unnamed

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class DiscountOfferSearch @Inject constructor(
    private val discountRepository: DiscountRepository,
    private val discountOfferListMapper: DiscountOfferListMapper,
    private val sortDiscountOffersUseCase: SortDiscountOffersUseCase
) {

    /**
     * Calls the search operation defined in [searchFn] which is expected to return paginated items.
     * When [DiscountSearchCriteria.allPages] is set, it also performs the search operation for the
     * remaining pages that were returned by the service.
     */
    private suspend fun fetchAllPages(
        searchFn: suspend (DiscountSearchCriteria, String?, Map<String, CategoryInfo>, Int, Boolean) -> DiscountOffers,
        searchCriteria: DiscountSearchCriteria,
        categoryId: String?,
        coroutineScope: CoroutineScope,
        showLocation: Boolean,
        tag: String
    )
            : DiscountOffers {
        val start = TimeProvider.currentTimeMillis()

        // The first page is mapped with this copy of the category map, and each later page gets
        // its own copy from a fresh copyItems call.
        val categoryMap = discountRepository.copyItems()

        // Page 1 is fetched alone and first because its totalPages decides how many more requests
        // to launch.
        val initialResponse = searchFn(searchCriteria, categoryId, categoryMap, 1, showLocation)
        val totalPages = initialResponse.totalPages

        // When totalPages is 1 or less, initialResponse is returned with its offers untouched.
        if (totalPages > 1) {
            val offers = ArrayList<DiscountOffer>()
            offers.addAll(initialResponse.offers)

            // Without allPages, offers holds only page 1's items, so initialResponse keeps just
            // the first page's offers.
            if (searchCriteria.allPages) {
                val tasks = ArrayList<Deferred<DiscountOffers>>()
                // For example, totalPages = 4 launches three tasks, one each for pages 2, 3 and 4.
                for (i in 2..totalPages) {
                    tasks.add(
                        coroutineScope.async {
                            searchFn(
                                searchCriteria,
                                categoryId,
                                discountRepository.copyItems(),
                                i,
                                showLocation
                            )
                        }
                    )
                }

                // awaitAll returns results in task order, so offers stay in page order: page 1,
                // then 2, 3 and so on.
                tasks.awaitAll().forEach { page ->
                    offers.addAll(page.offers)
                }
            }
            // initialResponse is changed in place, and its totalPages still reports the service's
            // page count.
            initialResponse.offers = offers
        }
        // The measured time covers the first page plus all the concurrent later pages, and it is
        // logged only when allPages is set.
        val end = TimeProvider.currentTimeMillis()
        val time = end - start

        if (searchCriteria.allPages) {
            Logger.log("tag=$tag, durationInMs=$time, offerCount=${initialResponse.offers.size}, pages=${initialResponse.totalPages}")
            Logger.log("discount query telemetry",
                AnalyticsParams.builder()
                    .putNumber("durationInMs", time)
                    .putNumber("offerCount", initialResponse.offers.size)
                    .putNumber("pages", initialResponse.totalPages)
                    .putString("tag", tag)
                    .putString("latitude", searchCriteria.latitude.toString())
                    .putString("longitude", searchCriteria.longitude.toString())
                    .putNumber("radius", searchCriteria.radiusInMiles.toLong())
                    .build()
            )
        }

        return initialResponse
    }

    /**
     * Returns zero, one or two deferreds, and an empty redemptionTypes set asks for both sources.
     */
    private fun createSearchDeferreds(
        coroutineScope: CoroutineScope,
        searchCriteria: DiscountSearchCriteria,
        categoryId: String?
    ): List<Deferred<DiscountOffers>> {
        val deferreds = ArrayList<Deferred<DiscountOffers>>()

        // The in-store search needs both coordinates. Without them it is skipped even when
        // redemptionTypes is empty, and it runs when the filter is empty or names InStore or
        // Branch.
        if (searchCriteria.latitude != null
            && searchCriteria.longitude != null
            && (searchCriteria.redemptionTypes.isEmpty()
                    || searchCriteria.redemptionTypes.contains(DiscountRedemptionType.InStore)
                    || searchCriteria.redemptionTypes.contains(DiscountRedemptionType.Branch))
        ) {
            deferreds.add(
                coroutineScope.async {
                    // The mapper's showLocation here is the negation of
                    // searchCriteria.showLocation, while the repository call inside
                    // makeGetInStoreOffers still receives searchCriteria.showLocation itself.
                    fetchAllPages(
                        ::makeGetInStoreOffers,
                        searchCriteria,
                        categoryId,
                        this,
                        !searchCriteria.showLocation,
                        "instore"
                    )
                }
            )
        }

        if (searchCriteria.redemptionTypes.isEmpty()
            || searchCriteria.redemptionTypes.contains(DiscountRedemptionType.Online)
        ) {
            deferreds.add(
                coroutineScope.async {
                    // Online offers are mapped with showLocation false and, inside
                    // makeGetOnlineOffers, with no coordinates.
                    fetchAllPages(
                        ::makeGetOnlineOffers,
                        searchCriteria,
                        categoryId,
                        this,
                        false,
                        "online"
                    )
                }
            )
        }

        return deferreds
    }


    suspend fun searchOffers(searchCriteria: DiscountSearchCriteria): DiscountOffersSearchResult {
        return coroutineScope {
            // multiple categories is only supported when used in conjunction with showLocation
            if(searchCriteria.categoryIds?.size?:0  > 1 && searchCriteria.showLocation == false) {
                // Zero or one category always passes this check, and more than one category is
                // rejected when showLocation is false.
                throw IllegalArgumentException("unable to return multiple categories and then sort by distance without showLocation=true")
            }

            val deferreds = ArrayList<Deferred<DiscountOffers>>()
            // Each category gets its own set of deferreds. For example, two categories with both
            // sources give four deferreds, while a null or empty list gives one category-less
            // search.
            if (searchCriteria.categoryIds?.isNotEmpty() == true) {
                searchCriteria.categoryIds?.forEach { category ->
                    deferreds.addAll(createSearchDeferreds(this, searchCriteria, category))
                }
            } else {
                deferreds.addAll(createSearchDeferreds(this, searchCriteria, null))
            }

            // Results come back in creation order: per category, in-store before online.
            val offers = deferreds.awaitAll()

            //merge lists
            val mergedItems = ArrayList<DiscountOffer>()
            offers.forEach { list ->
                mergedItems.addAll(list.offers)
            }

            var allItems: List<DiscountOffer> = mergedItems

            //sort by distance if were querying multiple categories AND by distance
            if(searchCriteria.categoryIds?.size?:0 > 1){
                // Offers without a distance sort last through Double.MAX_VALUE, and sortedBy is
                // stable, so equal distances keep their merge order.
                allItems = allItems.sortedBy { it.partnerLocation?.distanceInMiles ?: Double.MAX_VALUE }
                allItems.forEachIndexed { index, offer ->
                    if(offer.partnerLocation?.distanceInMiles != null){
                        // distancePriority is the index in the sorted list, counted before
                        // duplicates are removed, so the kept offers may have gaps in these
                        // numbers.
                        offer.distancePriority = index
                    }
                }
            }

            val category = if(searchCriteria.categoryIds?.size == 1){
                // A name is looked up only for exactly one category, and it is null when that id
                // is not in the copied map.
                discountRepository.copyItems()[searchCriteria.categoryIds!!.first()]?.name
            } else null

            //remove duplicates by offer id
            val seen = HashSet<Int>()
            val uniqueOffers = ArrayList<DiscountOffer>()
            allItems.forEach {
                // The first occurrence of each offerId wins. After a distance sort this is the
                // nearest copy, and otherwise it is the earliest in merge order.
                if(seen.add(it.offerId)){
                    uniqueOffers.add(it)
                }
            }

            // The sorted result is the value of coroutineScope and therefore what searchOffers
            // returns.
            sortDiscountOffersUseCase.sort(category, uniqueOffers, searchCriteria.sortBy)
        }
    }

    suspend fun makeGetInStoreOffers(
        searchCriteria: DiscountSearchCriteria,
        categoryId: String?,
        categoryMap: Map<String, CategoryInfo>,
        page: Int,
        showLocation: Boolean
    ): DiscountOffers {
        // The radius is converted to kilometres only when both coordinates are present, and
        // otherwise no distance is sent.
        val distance: Float? = if (searchCriteria.latitude != null
            && searchCriteria.longitude != null
        ) {
            GeoMathUtils.milesToKilometers(searchCriteria.radiusInMiles)
        } else null

        val serviceResponse = discountRepository.searchOffers(
            searchCriteria.clubCode,
            searchCriteria.latitude,
            searchCriteria.longitude,
            distance,
            categoryId,
            searchCriteria.keyword,
            DiscountOfferSource.InStore,
            searchCriteria.maxCount,
            searchCriteria.partnerId,
            searchCriteria.showLocation,
            page,
            searchCriteria.offerId
        )

        // The showLocation parameter, not searchCriteria.showLocation, controls the mapping, while
        // the raw criteria coordinates are still passed.
        val offerResponse = discountOfferListMapper.mapOfferList(
            serviceResponse, categoryMap, categoryId,
            searchCriteria.latitude, searchCriteria.longitude, showLocation
        )

        Logger.log("discount offers found ${serviceResponse.offers?.size} in store offers")

        return offerResponse
    }

    suspend fun makeGetOnlineOffers(
        searchCriteria: DiscountSearchCriteria,
        categoryId: String?,
        categoryMap: Map<String, CategoryInfo>,
        page: Int,
        showLocation: Boolean
    ): DiscountOffers {

        // Online searches send no coordinates or distance and always pass false for showLocation,
        // while the keyword, partner, offer and page filters still apply.
        val serviceResponse = discountRepository.searchOffers(
            searchCriteria.clubCode,
            null,
            null,
            null,
            categoryId,
            searchCriteria.keyword,
            DiscountOfferSource.Online,
            searchCriteria.maxCount,
            searchCriteria.partnerId,
            false,
            page,
            searchCriteria.offerId
        )

        Logger.log("discount offers found ${serviceResponse.offers?.size} online offers")

        return discountOfferListMapper.mapOfferList(
            serviceResponse, categoryMap, categoryId, null, null, showLocation
        )

    }
}
