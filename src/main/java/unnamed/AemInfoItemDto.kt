package unnamed

/**
 * One AEM card as read by CardInfoAemDeserializer. The second group of names is what the card
 * mapper reads; each maps to the card field holding that content, or is absent when AEM cards
 * carry no such field.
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
    val buttonText: String get() = ctaText
    val buttonIconRes: Int? get() = null
    val buttonUrl: String get() = ctaUrl
    val badge: String? get() = null
    val dismissible: Boolean get() = false
    val highlighted: Boolean get() = false
    val label: String? get() = cardCategory
    val rating: String? get() = originalPrice
    val price: String? get() = memberPrice
    val count: String? get() = rlpOfferId
    val order: String? get() = rlpPartnerId
}
