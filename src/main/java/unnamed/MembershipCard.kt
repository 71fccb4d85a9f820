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
) : CardItem {
    override val type: CardItem.Type
        get() = CardItem.Type.MEMBERSHIP_CARD
}
