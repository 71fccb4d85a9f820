package unnamed

/**
 * Tracking base fixed to tray name "discounts". trayId may be null.
 */
abstract class DiscountCarousel (
    trayId: String? = null,
    carouselItems: List<CategoryInfo>,
    position: Double
) : CarouselTrackingBase(
    trayId = trayId,
    carouselItems = carouselItems,
    trayName = "discounts",
    position = position
) {
    companion object {

        const val defaultIndex: Int = 0
    }
}
