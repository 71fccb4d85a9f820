package unnamed

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.style.ResolvedTextDirection

/**
 * Represents the beginning and end of a selected region of text.
 */
data class Selection(
    val start: AnchorInfo,
    val end: AnchorInfo,
    val handlesCrossed: Boolean
) {
    /**
     * Returns a [TextRange] from the start offset to the end offset.
     */
    fun toTextRange(): TextRange = TextRange(start = start.offset, end = end.offset)

    /**
     * One end of the selection.
     *
     * @param direction The text direction at this end.
     * @param offset The character offset of this end.
     * @param selectableId The id of the selectable that contains this end.
     */
    data class AnchorInfo(
        val direction: ResolvedTextDirection,
        val offset: Int,
        val selectableId: Long
    )
}
