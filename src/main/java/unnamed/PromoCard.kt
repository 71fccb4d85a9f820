package unnamed

/**
 * ctaTag becomes the card's tag and url its buttonUrl; the first CardModel argument is always
 * null.
 */
class PromoCard(
    title: String,
    description: String,
    ctaLabel: String,
    url: String,
    priority: Int,
    ctaTag: String,
    imageUrl: String,
    val analyticsTag: String?,
    subtitle: String?,
    canDismiss: Boolean,
    val disableAutoDismiss: Boolean,
) : CardModel(
    null,
    title = title,
    description = description,
    buttonText = ctaLabel,
    buttonUrl = url,
    order = priority,
    imageUrl = imageUrl,
    subtitle = subtitle,
    dismissible = canDismiss,
    tag = ctaTag,
) {
    companion object {
        const val DEFAULT_PRIORITY = 0
    }
}
