package unnamed

/**
 * The driving-score contact-support card of the home screen (UbiCardMapper's "contactSupport"
 * template): the card's title and body, and the support number its call button dials.
 */
class PhoneCardModel(
    position: Int,
    val title: String,
    val body: String,
    val phoneNumber: String,
) : Measurement(position.toDouble()) {
    val description: String
        get() = body

    override val title2: String
        get() = title

    override val subtitle: String
        get() = body
}
