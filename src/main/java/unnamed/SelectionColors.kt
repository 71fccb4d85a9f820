/*
 * Holds a selection handle color and a selection background color as a value type whose equality,
 * hash and string form use both colors.
 */
package unnamed

import androidx.compose.ui.graphics.Color

class SelectionColors(
    val selectionHandleColor: Color,
    val selectionBackgroundColor: Color
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectionColors) return false

        if (selectionHandleColor != other.selectionHandleColor) return false
        if (selectionBackgroundColor != other.selectionBackgroundColor) return false

        return true
    }

    override fun hashCode(): Int {
        var result = selectionHandleColor.hashCode()
        // Multiplying by 31 makes the hash depend on order, so swapping the two colors usually
        // changes it.
        result = 31 * result + selectionBackgroundColor.hashCode()

        return result
    }

    override fun toString(): String {
        return "SelectionColors(" +
            "selectionHandleColor=$selectionHandleColor, " +
            "selectionBackgroundColor=$selectionBackgroundColor" +
            ")"
    }
}
