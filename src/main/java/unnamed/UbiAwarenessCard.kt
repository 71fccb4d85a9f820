package unnamed

/**
 * The driving-score awareness card of the home screen (UbiCardMapper's "awareness" template): a
 * header, a body and the number its call button dials.
 */
class UbiAwarenessCard(
    position: Int,
    val header: String,
    val body: String,
    val number: String,
    val callButtonText: String,
) : Measurement(position.toDouble()) {
    override val title2: String
        get() = header

    override val subtitle: String
        get() = body
}
