/*
 * Packs a selection's start into the high 32 bits of a Long and its end into the low 32. It
 * derives ordered min and max, so reversed ranges compare like forward ones.
 */
package unnamed

@kotlin.jvm.JvmInline
value class TextRange(
    val packedValue: Long
) {
    val start: kotlin.Int
        get() = (packedValue shr 32).toInt()

    val end: kotlin.Int
        get() = packedValue.and(4294967295L).toInt()

    val length: kotlin.Int
        get() = max - min

    val min: kotlin.Int
        get() {
            return if (start > end) {
                end
            } else {
                start
            }
        }

    val max: kotlin.Int
        get() {
            return if (start > end) {
                start
            } else {
                end
            }
        }

    val reversed: kotlin.Boolean
        get() = start > end

    val collapsed: kotlin.Boolean
        get() = start == end

    fun contains(other: TextRange): kotlin.Boolean = min <= other.min && other.max <= max

    /**
     * Half-open: for range 2..5, offset 5 is outside.
     */
    fun contains(offset: kotlin.Int): kotlin.Boolean = min <= offset && offset < max

    /**
     * Touching ranges such as 0..2 and 2..4 do not intersect.
     */
    fun intersects(other: TextRange): kotlin.Boolean = min < other.max && other.min < max

    override fun toString(): kotlin.String = "TextRange($start, $end)"

    companion object {
        val Zero: TextRange = TextRange(index = 0)
    }
}
