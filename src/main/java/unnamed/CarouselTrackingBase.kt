/*
 * Holds a tray's carousel items, passes position to Measurement, and builds three tracking keys
 * from the tray name, such as card_list_home.
 */
package unnamed

abstract class CarouselTrackingBase(
  val trayId: String? = null,
  val carouselItems: List<CarouselItemModel>,
  trayName: String,
  position: Double
) : Measurement(position) {
  val cardListTrackingKey: String = "card_list_$trayName"
  val cardListOrderTrackingKey: String = "card_list_${trayName}_order"
  val cardTotalTrackingKey: String = "card_total_$trayName"
}
