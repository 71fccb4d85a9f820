/*
 * Loads discount categories and offers through DiscountApi. Category lists are mapped by
 * DiscountMapper and cached in two companion-level maps that every instance shares. listCache
 * keeps the list for the most recently fetched key. itemCache keeps categories by code, starts
 * with the DiscountMapper defaults and takes updates on each fetch. copyItems hands out a snapshot
 * of itemCache.
 */
package unnamed

import javax.inject.Inject

class DiscountRepository @Inject constructor(
    private val discountService: DiscountApi,
    private val discountMapper: DiscountMapper
) {
    suspend fun loadCategories(categoryKey: String): List<CategoryInfo> {
        return withContext {
            val cached = listCache[categoryKey]
            if (cached != null) {
                cached
            } else {
                // Clearing before storing keeps at most one key in listCache, so loading "a", then
                // "b", then "a" again makes three service calls.
                listCache.clear()
                val resp = discountService.getCategories(categoryKey)
                val catList = discountMapper.mapCategories(resp)
                catList.forEach { cat ->
                    when (itemCache.containsKey(cat.code)) {
                        true -> itemCache[cat.code]?.count = cat.count
                        else -> itemCache[cat.code] = cat
                    }
                }
                listCache[categoryKey] = catList
                catList
            }
        }
    }

    suspend fun fetchOffers(
        userLat: Double?,
        userLong: Double?,
        searchRadius: Float?,
        catCode: Int,
        page: Int
    ) = discountService.fetchPartnerLocations(
        userLat,
        userLong,
        searchRadius,
        catCode,
        page
    )

    suspend fun searchOffers(
        clubCode: String,
        userLat: Double?,
        userLong: Double?,
        searchRadius: Float?,
        catCode: String?,
        offerSearch: String?,
        redemptionType: RedemptionType,
        count: Int,
        catId: Int?,
        showLocations: Boolean,
        pageNumber: Int,
        couponId: Int?
    ): OffersResponse {
        val redemptionTypeId = redemptionType.code
        Logger.log("club_code_mlp=$clubCode, latitude=$userLat, longitude=$userLong, radius=$searchRadius, cat_code=$catCode, offer_search=$offerSearch, redemption_type=$redemptionTypeId, partner_id=$catId, count=$count, page_number=$pageNumber, showLocations=$showLocations, offerId=$couponId")
        // searchOffers always asks for the Nearest sort and sends showLocations as 1 or 0.
        return discountService.getOffers(
            clubCode,
            userLat,
            userLong,
            searchRadius,
            catCode,
            offerSearch,
            redemptionType.code,
            count,
            if (showLocations) 1 else 0,
            SortOption.Nearest.value,
            catId,
            page = pageNumber,
            offerId = couponId
        )
    }

    fun copyItems(): Map<String, CategoryInfo> {
        // Returns a new map, so later cache updates don't change its keys, but the CategoryInfo
        // objects are shared and their count can still change.
        return itemCache.toMap()
    }

    companion object {
        private val listCache: HashMap<String, List<CategoryInfo>> = HashMap()
        private val itemCache: MutableMap<String, CategoryInfo> = DiscountMapper.defaultCategories().toMutableMap()
    }
}
