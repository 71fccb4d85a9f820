package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.Paragraph
import androidx.compose.ui.text.TextRange

/**
 * Information about a paragraph in a given text.
 * [paragraph] is the actual [Paragraph] instance
 * [startIndex] & [endIndex] are the indices of the start and end of this paragraph in the container text
 * [startLineIndex] & [endLineIndex] are the indices of the start and end of this paragraph's lines in the container text lines
 * [top] & [bottom] are the vertical offsets of this paragraph in the container text layout
 */
data class ParagraphInfo(
    val paragraph: Paragraph,
    val startIndex: Int,
    val endIndex: Int,
    var startLineIndex: Int,
    var endLineIndex: Int,
    var top: Float,
    var bottom: Float
)
{

    /**
     * The number of characters from startIndex up to endIndex.
     */
    val length
        get() = endIndex - startIndex

    /** Translates the [Offset] coordinates relative to parent container to paragraph container coordinates */
    fun Offset.toLocalOffset() = Offset(x, toLocalY(y))

    /**
     * Clamps an index to this paragraph, then makes it local. With startIndex 10 and endIndex 20,
     * 25 gives 10 and 3 gives 0.
     */
    fun coerceToLocalIndex(localIndex: Int) = localIndex.coerceIn(startIndex, endIndex) - startIndex

    fun toGlobalIndex(innerCursor: Int) = innerCursor + startIndex

    /**
     * This is the inverse of toGlobalLineIndex; both shift by startLineIndex.
     */
    fun toLocalLineIndex(lineIndex: Int) = lineIndex - startLineIndex

    fun toGlobalLineIndex(lineIndex: Int) = lineIndex + startLineIndex

    /**
     * Only y is shifted, because this class holds no horizontal offset.
     */
    fun toGlobalY(y: Float): Float = y + top

    /**
     * Translates a y-axis offset relative to the selectable text container by the top.
     */
    fun toLocalY(y: Float): Float = y - top

    /**
     * When coerceToParagraph is true, an empty range at 0 is returned unshifted. Every other range
     * is offset by startIndex, so (2, 5) with startIndex 10 becomes (12, 15).
     */
    fun toGlobalTextRange(range: TextRange, coerceToParagraph: Boolean = true) =
        if (coerceToParagraph && range == TextRange.Zero)
            range
        else
            TextRange(toGlobalIndex(range.start), toGlobalIndex(range.end))

    /**
     * Translates a [Path] represented in the paragraph coordinate system, in place, to
     * one represented in parent text container coordinate system
     */
    fun translatePath(path: Path): Path
    {
        // The caller's path is mutated, and the same instance is returned.
        path.translate(Offset(0F, top))
        return path
    }

    /**
     * Translates a [Rect] represented in the parent text container coordinate system to
     * one represented in paragraph coordinate system
     */
    fun untranslateRect(rect: Rect) = rect.translate(Offset(0F, -top))

    /**
     * Translates a [Rect] represented in the paragraph coordinate system to
     * one represented in parent text container coordinate system
     */
    fun translateRect(rect: Rect) = rect.translate(Offset(0F, top))

}
