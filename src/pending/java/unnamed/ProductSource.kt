package unnamed

/**
 * Every implementation must supply all three items as non-null values.
 */
interface ProductSource {
    val primaryItem: xh1
    val secondaryItem: xh1
    val tertiaryItem: xh1
}
