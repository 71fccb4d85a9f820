/*
 * Filters the offers of a discount search result against the caller's criteria, then passes the
 * survivors to the sort use case and returns its result. For each offer, the requested offer types
 * and redemption types are folded with combineFilter into a logical OR, where null means no
 * criterion was given. Those results are then ANDed with a category check, a fixed partner
 * exclusion list and a rule that certain partners need a configured endpoint. The criteria are
 * logged first, and the before and after counts are logged after filtering.
 */
package unnamed

import javax.inject.Inject

class DiscountOfferFilter @Inject constructor(
    private val sortDiscountOffersUseCase: SortDiscountOffersUseCase,
    private val getEndpointUseCase: GetEndpointUseCase,
) {

    /**
     * Acts as an OR where null means no criterion yet: null takes the value, true stays true,
     * false takes the value. For example, null with false gives false, and false with true then
     * gives true.
     */
    private fun combineFilter(
        filter: Boolean?,
        value: Boolean,
    ) = when (filter) {
        null -> value
        true -> true
        false -> value
    }

    fun filterDiscountOffers(
        searchResult: DiscountOffersSearchResult,
        searchCriteria: DiscountSearchCriteria,
    ): DiscountOffersSearchResult {
        with(searchCriteria) {
            Logger.info(
                "discount filters " +
                        "offerTypes=${offerTypes.joinToString { it.name }}, " +
                        "redemptionTypes=${redemptionTypes.joinToString { it.name }}, " +
                        "radiusInMiles=$radiusInMiles, " +
                        "categories=${categoryIds?.joinToString()}",
            )
        }
        val discountOffers = searchResult.offers.filter { offer ->
            var relevantFilter: Boolean? = null
            // When New is requested, the running result starts as offer.isNew.
            val currentFilter: Boolean? = if (searchCriteria.offerTypes.contains(OfferType.New)) {
                combineFilter(
                    relevantFilter,
                    offer.isNew,
                )
            } else {
                null
            }
            // ExpiringSoon is ORed in, so with both types an offer passes if it is new or expiring
            // soon. With neither type the result stays null and counts as a pass below.
            val isNewFilter = if (searchCriteria.offerTypes.contains(OfferType.ExpiringSoon)) {
                combineFilter(
                    currentFilter,
                    offer.isExpiringSoon,
                )
            } else {
                currentFilter
            }
            var redemptionTypeFilter: Boolean? = null
            // An offer passes if it supports any requested redemption type; an empty list leaves
            // null, meaning no restriction.
            searchCriteria.redemptionTypes.forEach { redemptionType ->
                redemptionTypeFilter =
                    combineFilter(
                        redemptionTypeFilter,
                        offer.redemptionTypes.contains(redemptionType),
                    )
            }
            // Elvis binds tighter than ||, so a null or empty category list accepts every offer;
            // otherwise the offer's categoryId must be in the list.
            val categoryFilter = searchCriteria.categoryIds?.isEmpty() ?: true ||
                    (searchCriteria.categoryIds?.contains(offer.categoryId) ?: false)
            // Offers whose partnerId is in excludedOfferIds are always rejected.
            val isMvpPartner = excludedOfferIds.contains(offer.partnerId).not()
            // Only non-excluded partners listed in ActiveAndFitTokenFetcher.allowedErrorCodes need
            // the endpoint check below.
            val isActiveAndFitMvpOffer = isMvpPartner &&
                    ActiveAndFitTokenFetcher.allowedErrorCodes.contains(offer.partnerId)
            // Active&Fit offers are only shown when their token endpoint is configured
            val hasActiveAndFitEndpoint = !isActiveAndFitMvpOffer ||
                    getEndpointUseCase.execute("ActiveAndFitTokenURL", local = true)
                        ?.endPointUrl
                        ?.isNotEmpty() ?: false

            // A null OR result means that criterion was not requested, so it passes.
            return@filter (isNewFilter ?: true) &&
                    (redemptionTypeFilter ?: true) &&
                    categoryFilter &&
                    isMvpPartner &&
                    hasActiveAndFitEndpoint
        }

        Logger.info("discount offers filtered from ${searchResult.offers.size} to ${discountOffers.size}")
        return sortDiscountOffersUseCase.sort(searchResult.categoryName, discountOffers, searchCriteria.sortBy)
    }

    companion object {
        /**
         * Partner ids compared against offer.partnerId; matching offers are dropped.
         */
        val excludedOfferIds = setOf(
            1000127403,
            1000166917,
        )
    }
}
