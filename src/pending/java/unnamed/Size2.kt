/*
 * Pairs a width with a height; DEFAULT leaves both as Dimension.Unspecified.
 */
package unnamed

data class Size2(
    val width: Dimension,
    val height: Dimension,
) {
    companion object {
        val DEFAULT = Size2(
            width = Dimension.Unspecified,
            height = Dimension.Unspecified,
        )
    }
}
