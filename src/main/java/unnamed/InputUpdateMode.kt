package unnamed

/**
 * Represents how input is updated
 *
 * @param value unique identifier associated with the mode
 */
@JvmInline
internal value class InputUpdateMode(
    val value: Int,
) {
    /**
     * Only the two companion modes have names. Any other value makes toString throw
     * IllegalStateException.
     */
    override fun toString(): String =
        when (this) {
            Immediately -> "Immediately"
            WhileFocused -> "WhileFocused"
            else -> error("invalid value: $value")
        }

    companion object {
        /**
         * Updates are posted as soon as they are observed.
         */
        val Immediately = InputUpdateMode(0)

        /**
         * Updates are postponed and dispatched while the input is focused.
         */
        val WhileFocused = InputUpdateMode(1)
    }
}
