package unnamed

/** A card on the My Cards screen: membership, proof of insurance, parking spot or partner card. */
interface CardItem {
    val type: Type

    enum class Type {
        MEMBERSHIP_CARD,
        PROOF_OF_INSURANCE,
        PARKING_SPOT_CARD,
        OFFICE_DEPOT_CARD,
    }
}
