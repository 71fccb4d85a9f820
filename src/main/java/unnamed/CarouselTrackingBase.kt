package unnamed

abstract class CarouselTrackingBase(
  val title: String? = null,
  val carouselItems: List<String>,
  trackingCarouselItemsKey: String,
  actionTimestamp: Double
) : Measurement(actionTimestamp) {
  /**
   * All three keys share one suffix; for example "home" gives "card_list_home",
   * "card_list_home_order" and "card_total_home".
   */
  val cardListTrackingKey: String = "card_list_$trackingCarouselItemsKey"
  val cardListOrderTrackingKey: String = "card_list_${trackingCarouselItemsKey}_order"
  val cardTotalTrackingKey: String = "card_total_$trackingCarouselItemsKey"
}
