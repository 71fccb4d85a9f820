/*
 * Pairs a preference key with a nullable Long value.
 */
package unnamed

data class Preference(
    val key: String,
    val value: Long?,
) {
    /**
     * Stores true as 1 and false as 0.
     */
    constructor(key: String, value: Boolean) : this(key, if (value) 1L else 0L)
}
