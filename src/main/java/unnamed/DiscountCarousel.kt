/*
 * Base class for the "discounts" tray. It wraps each CategoryInfo as a CarouselItemModel that
 * takes the item's title, with its list index as its level, so the first item has level 0.
 */
package unnamed

abstract class DiscountCarousel (
    trayId: String? = null,
    carouselItems: List<CategoryInfo>,
    position: Double
) : CarouselTrackingBase(
    trayId = trayId,
    carouselItems = carouselItems.mapIndexed { index, item -> object : CarouselItemModel { override fun getTitle2() = item.title; override fun getLevel() = index } },
    trayName = "discounts",
    position = position
) {
    companion object {

        const val defaultIndex: Int = 0
    }
}
