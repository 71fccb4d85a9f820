/*
 * Holds a drawable with its visibility and scale mode, and compares instances by value.
 */
package unnamed

import android.graphics.drawable.Drawable

internal class ImageContent(
    val drawable: Drawable,
    val visible: Boolean,
    val contentScale: ScaleMode,
) : UtilityBase() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageContent) return false
        // Equal only when all three fields match, so the same drawable with a different scale is
        // unequal.
        return drawable == other.drawable && visible == other.visible && contentScale == other.contentScale
    }

    /**
     * Uses the same three fields, in the same order, as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + visible.hashCode()
        result = 31 * result + contentScale.hashCode()
        return result
    }
}
