package unnamed

import kotlin.math.abs

abstract class AbstractMaskFormatter : MaskFormatter2 {
    override fun mask(text: AnnotatedString): TransformedText {
        val mask = buildMask(text)
        val UNMASKED_POSITIONS = getUnmaskedIndices(mask)
        var out = ""
        var maskIndex = 0
        // Fixed characters after the last input character are not added, so mask "(###) ###" with
        // input "123" gives "(123", and ") " appears only when a fourth character arrives.
        text.forEach { c ->
            // Copy the fixed mask characters that come before the next input character
            while (UNMASKED_POSITIONS.contains(maskIndex)) {
                out += mask[maskIndex]
                maskIndex++
            }
            out += c
            maskIndex++
        }
        return TransformedText(AnnotatedString(out), createPositionMapper(mask))
    }

    abstract fun buildMask(text: AnnotatedString): String

    // '#' marks a position that is filled by an input character
    open fun getUnmaskedIndices(mask: String): List<Int> {
        return mask.indices.filter { mask[it] != '#' }
    }

    fun createPositionMapper(mask: String): MaskPositionMapper =
        MaskPositionMapper(mask)

    class MaskPositionMapper(@JvmField val mask: String) : IndexMapper {

        // With mask "(###) ###", index 5 counts the '#' in "(###)" and returns 3.
        override fun countMaskChars(index: Int): Int {
            return mask.take(abs(index)).count { it == '#' }
        }

        // Returns the offset just after the n-th input character. With mask "(###) ###", index 4
        // finds the 4th '#' at 6 and returns 7. An index past the '#' count returns mask.length +
        // 1.
        override fun findRawIndex(index: Int): Int {
            // Negative indexes are treated by their absolute value
            val positiveIndex = abs(index)
            if (positiveIndex == 0) return 0

            // Cut the mask at the placeholder that holds the requested input character
            var substring = mask
            var placeholderCount = 0
            for (charIndex in mask.indices) {
                if (mask[charIndex] == '#') placeholderCount++
                if (placeholderCount >= positiveIndex) {
                    substring = mask.substring(0, charIndex)
                    break
                }
            }
            return substring.length + 1
        }
    }
}
