package unnamed

internal class MeasureInfo(
    val owner: MeasureOwner,
    val config: MeasureConfig,
    val index: MeasureInfo.Direction,
    val callback: MeasureCallback? = null
) {

    /** One of three fixed positions, stored as its ordinal. */
    @JvmInline
    internal value class Direction(val value: Int) {
        /**
         * Ordinals 0, 1, 2 run left to right; equality compares only the wrapped Int.
         */
        companion object {
            val LEFT = Direction(0)
            val CENTER = Direction(1)
            val RIGHT = Direction(2)
        }
    }
}
