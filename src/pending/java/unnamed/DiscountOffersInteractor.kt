/*
 * Runs the in-store and online discount offer searches at the same time and merges them into one
 * result labelled with the Nearest sort order. The in-store search is bounded by the request's
 * position and a radius converted from miles to kilometres, while the online search sends no
 * position or radius. The responses are mapped in list order, in-store first, and the category
 * title comes from the first response that yields a category.
 */
package unnamed

import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class DiscountOffersInteractor @Inject constructor(
    private val discountRepository: DiscountRepository,
    private val discountOfferListMapper: DiscountOfferMapper,
    private val discountCategoryListMapper: DiscountCategoryListMapper
) {

    suspend fun loadDiscountOffers(request: DiscountSearchCriteria): DiscountOffersSearchResult =
        coroutineScope {
            // Both searches start before either is awaited, so they run in parallel. awaitAll
            // returns their results in list order and fails the whole call if either search fails.
            val inStoreOffersDef = async { fetchInStoreOffers(request) }
            val onlineOffersDef = async { fetchOnlineOffers(request) }
            val offersDefs = listOf(inStoreOffersDef, onlineOffersDef)

            var categoryInfo: CategoryInfo? = null
            val offers = mutableListOf<DiscountOffer>()

            offersDefs.awaitAll().forEach { offersResponse ->
                Logger.log("offers=${offersResponse.offers?.size}, offerIds=${offersResponse.offers?.joinToString { it.offerId.toString() }}, offerDescriptions=${offersResponse.offers?.joinToString { it.shortDescription ?: "" }}")
                // Only the first category without an image URL is taken. Once it is set it is
                // never replaced, so the in-store category wins, and its id is passed to the
                // mapping of both responses.
                categoryInfo = categoryInfo ?: discountCategoryListMapper.mapCategories(offersResponse).firstOrNull { it.imageUrl == null }
                offers.addAll(
                    discountOfferListMapper.mapOfferList(
                        apiResponse = offersResponse,
                        itemsCopy = discountRepository.copyItems(),
                        currentCategoryId = categoryInfo?.categoryId,
                        searchGeoPositionLat = request.latitude,
                        searchGeoPositionLon = request.longitude,
                        thingsToDoCategory = false
                    ).offers
                )
            }

            // An offer returned by both searches is kept once, at its first occurrence, so the
            // in-store copy wins.
            DiscountOffersSearchResult(categoryInfo?.title, offers.distinctBy { it.offerId }, DiscountSortOrder.Nearest)
        }

    suspend fun fetchInStoreOffers(request: DiscountSearchCriteria) =
        discountRepository.searchOffers(
            club = request.clubCode,
            geoPositionLat = request.latitude,
            geoPositionLon = request.longitude,
            radiusKm = GeoMathUtils.milesToKilometers(request.radiusInMiles),
            amenities = null,
            partnerParking = null,
            offerType = OfferType.InStore,
            maxCount = request.maxCount,
            partnerId = request.partnerId,
            openNow = false,
            page = DISCOUNTS_PAGE_NUMBER,
            offerId = request.offerId
        )

    suspend fun fetchOnlineOffers(request: DiscountSearchCriteria) =
        discountRepository.searchOffers(
            club = request.clubCode,
            geoPositionLat = null,
            geoPositionLon = null,
            radiusKm = null,
            amenities = null,
            partnerParking = null,
            offerType = OfferType.Online,
            maxCount = request.maxCount,
            partnerId = request.partnerId,
            openNow = false,
            page = DISCOUNTS_PAGE_NUMBER,
            offerId = request.offerId
        )

    companion object {

        // Every search asks only for the first page.
        private const val DISCOUNTS_PAGE_NUMBER = 1
    }
}
