package unnamed

import com.common.app.domain.model.Endpoint

/** The club's parking spot card on the My Cards screen: its text, call to action and web page. */
class ParkingSpotCard(
    val description: String,
    val ctaLabel: String,
    val endpoint: Endpoint,
) : CardItem {
    override val type: CardItem.Type
        get() = CardItem.Type.PARKING_SPOT_CARD
}
