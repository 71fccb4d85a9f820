/*
 * The internal constructor means code outside this module can get instances only through the
 * companion constants, which wrap 0 through 6 in order.
 */
package unnamed

/**
 * Int-backed value with seven predefined constants.
 */
@JvmInline
value class IndexValues internal constructor(val value: Int) {
    companion object {
        val Index0 = IndexValues(0)
        val Index1 = IndexValues(1)
        val Index2 = IndexValues(2)
        val Index3 = IndexValues(3)
        val Index4 = IndexValues(4)
        val Index5 = IndexValues(5)
        val Index6 = IndexValues(6)
    }
}
