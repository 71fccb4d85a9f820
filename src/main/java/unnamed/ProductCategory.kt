package unnamed

/**
 * What a bill is for. The enum travels by name (parcels, Realm), and [code] is the analytics name.
 */
class ProductCategory {
    enum class ProductType(val code: String) {
        MEMBERSHIP("membership"),
        INSURANCE("insurance");

        /** The name analytics events carry for the product ("membership", "insurance"). */
        val analyticsName: String
            get() = code
    }

    companion object {
        val MEMBERSHIP: ProductType = ProductType.MEMBERSHIP
        val INSURANCE: ProductType = ProductType.INSURANCE
    }
}

typealias ProductType = ProductCategory.ProductType
