package unnamed

/**
 * A non-negative version identifier
 */
data class VersionId(
    val version: Long
) : Comparable<VersionId> {
    /**
     * Verify that the version is non-negative
     */
    init {
        // Zero is allowed; a negative value throws IllegalArgumentException, also when built
        // through copy().
        require(version >= 0) { "'version' must both be numbers >= 0. It was: $version" }
    }

    /**
     * Compares by version
     */
    override fun compareTo(other: VersionId): Int {
        // Explicit comparisons return exactly -1, 0 or 1.
        return when {
            version > other.version -> 1
            version < other.version -> -1
            else -> 0
        }
    }
}
