package unnamed

/**
 * A tap on a content card (the travel landing's cards): the screen's channel and page, the card's
 * label as the call to action (with its 1-based position when the cards are numbered) and the
 * card's image among the extra values.
 */
open class CardClickTrackingEvent(channel: String, page: String, imageUrl: String, label: String) :
    ClickEvent(channel, page, label, customData = mapOf("imageUrl" to imageUrl))

/** The same tap as the travel landing tracks it without numbered cards. */
class CardCardTrackingEvent(channel: String, page: String, imageUrl: String, title: String) :
    CardClickTrackingEvent(channel, page, imageUrl, title)
