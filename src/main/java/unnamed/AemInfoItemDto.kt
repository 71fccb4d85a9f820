package unnamed

/**
 * One AEM card as read by CardInfoAemDeserializer. The second group of names is what the card
 * mapper reads; each maps to the card field holding that content, or is absent when AEM cards
 * carry no such field. The card's readers take the page link as the button text, the image as the
 * button URL, whether the page opens in the app as dismissible, and the CTA title as the code.
 */
data class AemInfoItemDto(
    val title: String,
    val description: String,
    val ctaText: String,
    val ctaUrl: String,
    val cardPriority: Int,
    val imageUrl: String?,
    val internalUrl: Boolean,
    val sectionTitle: String?,
    val cardCategory: String?,
    val originalPrice: String?,
    val memberPrice: String?,
    val rlpOfferId: String?,
    val rlpPartnerId: String?,
) {
    val subtitle: String? get() = sectionTitle
    val buttonText: String get() = ctaUrl
    val buttonIconRes: Int? get() = null
    val buttonUrl: String? get() = imageUrl
    val badge: String? get() = null
    val dismissible: Boolean get() = internalUrl
    val highlighted: Boolean get() = false
    val label: String? get() = cardCategory
    val rating: String? get() = originalPrice
    val price: String? get() = memberPrice
    val count: String? get() = rlpOfferId
    val order: String? get() = rlpPartnerId
    val code: String get() = ctaText
}
