package unnamed

/**
 * A text size in sp or em, packed together with its unit type into a single Long.
 */
@kotlin.jvm.JvmInline
public value class TextUnit
@PublishedApi
internal constructor(
    /** The packed value of this TextUnit. */
    @PublishedApi internal val packedValue: Long
) {
    /** The bits holding the index of the unit type (bits 32 to 39). */
    public val rawType: Long
        get() = packedValue and 0xFF00000000L

    /** The unit type of this TextUnit. */
    public val type: TextUnitType
        get() = TextUnitTypes[(rawType ushr 32).toInt()]

    /** The value of this, stored as float bits in the lower 32 bits. */
    public val value: Float
        get() = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())

    // Example: value 16f with unit index 1 prints "16.0.sp".
    public override fun toString(): String {
        return when (type) {
            TextUnitType.Unspecified -> "Unspecified"
            TextUnitType.Sp -> "$value.sp"
            TextUnitType.Em -> "$value.em"
            else -> "Invalid"
        }
    }

    public companion object {
        /**
         * The array position is the index stored in bits 32–39: 0 Unspecified, 1 Sp, 2 Em.
         * Reordering it changes how existing packed values decode.
         */
        private val TextUnitTypes =
            arrayOf(TextUnitType.Unspecified, TextUnitType.Sp, TextUnitType.Em)

        /** Value does not specify a scaled pixel unit. */
        public val Unspecified: TextUnit = TextUnit(pack(0L, Float.NaN))
    }
}
