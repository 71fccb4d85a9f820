package unnamed

/**
 * The member's digital membership card on the My Cards screen, from the member's cards
 * ([MyCards.memberInfo]).
 */
class MembershipCard(
    val membershipNumber: String?,
    val membershipLevel: String?,
    val yearsOfMembership: Int?,
    val memberName: String?,
    val memberSince: String?,
    val expirationDate: String?,
    /** The member's level shown as a badge, when the member's cards give one. */
    val tier: MembershipTier? = null,
    /** A wallet pass can be made for a card with a membership number. */
    val isGoogleWalletEnabled: Boolean = false,
    val isContactUsAvailable: Boolean = false,
    /** Member service numbers by their club setting name (memberServicesPhone, ...). */
    val phoneNumbers: Map<String, MemberContact> = emptyMap(),
    val infoLines: List<MembershipTier.InfoLine> = emptyList(),
) : CardItem {
    override val type: CardItem.Type
        get() = CardItem.Type.MEMBERSHIP_CARD
}
