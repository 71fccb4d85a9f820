package unnamed

/**
 * How a discount offer list is ordered (the sort sheet's choice, saved by name in parcels). [value]
 * is the name the offers service's sort parameter and the search analytics use.
 */
enum class SortOrder(val value: String) {
    AlphabeticallyAsc("alphabetical"),
    Nearest("nearest"),
}

/** The discount repository and interactor name the sort order SortOption and DiscountSortOrder. */
typealias SortOption = SortOrder
typealias DiscountSortOrder = SortOrder

/** The saved discount tags read their sort order back as a DiscountType. */
typealias DiscountType = SortOrder
