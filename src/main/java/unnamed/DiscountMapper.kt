package unnamed

import com.common.app.data.remote.dto.discount.DiscountCategoriesDto
import javax.inject.Inject

/** Maps the discount service's category list to the app's categories, keyed by category code. */
class DiscountMapper @Inject constructor() {

    fun mapCategories(dto: DiscountCategoriesDto): List<CategoryInfo> =
        dto.categories.orEmpty()
            .filter { it.categoryId != null }
            .map { CategoryInfo(code = it.categoryId!!, name = it.name) }
            .sortedWith(ItemValueComparator())

    companion object {
        /** Categories known before any list is loaded: none, the service names them all. */
        fun defaultCategories(): Map<String, CategoryInfo> = emptyMap()
    }
}

typealias OffersResponse = com.common.app.data.remote.dto.discount.DiscountOfferListDto

typealias DiscountOfferListMapper = DiscountOfferMapper

typealias DistanceCalculator = GeoMathUtils

typealias DoubleRounding = GeoMathUtils
