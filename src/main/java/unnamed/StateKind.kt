package unnamed

/** Packs a component count (high 32 bits) and an id (low 32 bits) into one [Long]. */
@JvmInline
internal value class StateKind private constructor(val data: Long) {
    val componentCount: Int
        get() = (data shr 32).toInt()

    /**
     * Matching compares the whole packed Long, so count and id must both agree.
     */
    override fun toString(): String = when (this) {
        Rgb -> "Rgb"
        Xyz -> "Xyz"
        Lab -> "Lab"
        Cmyk -> "Cmyk"
        else -> "Unknown"
    }

    internal companion object {
        /**
         * Low 32 bits hold the id, high 32 bits the component count: Cmyk has 4, the others 3.
         */
        val Rgb = StateKind((0L and 0xFFFFFFFFL) or (3L shl 32))
        val Xyz = StateKind((1L and 0xFFFFFFFFL) or (3L shl 32))
        val Lab = StateKind((2L and 0xFFFFFFFFL) or (3L shl 32))
        val Cmyk = StateKind((3L and 0xFFFFFFFFL) or (4L shl 32))
    }
}
