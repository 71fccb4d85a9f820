package unnamed

/** How a discount offer list is ordered (the sort sheet's choice, saved by name in parcels). */
enum class SortOrder {
    AlphabeticallyAsc,
    Nearest,
}
