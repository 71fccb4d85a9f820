/*
 * Looks up the member's auto-pay promo discount and returns null when the feature flag is off or
 * nothing matches. It builds the promo endpoint URL, loads the member's details for their id,
 * requests membership promos, then maps them into promo items.
 */
package unnamed

import javax.inject.Inject

class GetAutoPayDiscountUseCase @Inject constructor(
    private val getPromosAndDiscountsService: PromoApi,
    private val getMembershipDetailsUseCase: MembershipDetailsRepository,
    private val promosAndDiscountsMapper: PromoMapper,
    private val getFeatureFlagUseCase: FeatureFlagManager,
    private val getApiUrlUseCase: ApiUrlProvider
) {

    suspend fun findAutoPayDiscount(): PromoDiscount? {
        // The flag check comes first, so when it is off no URL, member lookup or network call is
        // made.
        if (!getFeatureFlagUseCase.isFeatureEnabled("Auto Pay Discount")) return null

        val promoDiscountsServiceUrl = getApiUrlUseCase.buildUrl(PROMO_DISCOUNT_ENDPOINT_V1)
        val memberDetails = getMembershipDetailsUseCase.loadMemberDetails()
        val response = getPromosAndDiscountsService.getPromoAndDiscounts(
            promoDiscountsServiceUrl,
            "membership",
            memberDetails.memberId
        )
        // The match ignores case, so "addAutoPay" also qualifies, and only the first match in
        // mapper order is returned.
        return promosAndDiscountsMapper.toPromoItems(response, ProductType.MEMBERSHIP).firstOrNull {
            it.promoGroupCode.equals("ADDAUTOPAY", ignoreCase = true)
        }
    }

    companion object {
        const val PROMO_DISCOUNT_ENDPOINT_V1 = "v1/promos-and-discounts"
    }
}
