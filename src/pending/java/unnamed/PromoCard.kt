package unnamed

/**
 * ctaTag becomes the card's entityId and url its ctaUri; the first CardModel argument is always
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
    disableAutoDismiss: Boolean,
) : CardModel(
    null,
    title = title,
    description = description,
    ctaLabel = ctaLabel,
    ctaUri = url,
    priority = priority,
    imageUri = imageUrl,
    subtitle = subtitle,
    canDismiss = canDismiss,
    disableAutoDismiss = disableAutoDismiss,
    entityId = ctaTag,
) {
    companion object {
        const val DEFAULT_PRIORITY = 0
    }
}
