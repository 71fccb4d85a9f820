package unnamed

/** Kinds an offer list can be narrowed to: new or expiring offers, and in-store, online or branch offers. */
enum class OfferType {
    New,
    ExpiringSoon,
    InStore,
    Online,
    Branch,
}
