package unnamed

import com.common.app.data.remote.dto.PromoAndDiscountsDto
import javax.inject.Inject

class PromoMapper @Inject constructor() {
    /**
     * Produces one PromoDiscount per entry, in the same order, all tagged with the same
     * productType. Empty input gives an empty list.
     */
    fun toPromoItems(
        dto: PromoAndDiscountsDto,
        productType: ProductType
    ): List<PromoDiscount> = dto.promosAndDiscounts.map {
        PromoDiscount(
            productType,
            it.promoGroupCode,
            it.amount
        )
    }
}
