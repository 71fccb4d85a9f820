package unnamed

/** String resources named by the payment form's validators. */
object Strings {
    val excludedCardBrandMessage: Int = R.string.excluded_card_brand_message
}
