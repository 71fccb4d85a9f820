package unnamed

import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/**
 * A shadow to draw behind a piece of content.
 *
 * @param color The color of the shadow.
 * @param offset The displacement from the content to apply the blur upon.
 * @param blurRadius The radius of the blur to apply to the content.
 */
class Shadow(
    val color: Color = Color(0xFF000000),
    val offset: Offset = Offset.Companion.Zero,
    val blurRadius: Float = 0.0f,
) {
    /**
     * Value equality over color, offset and blurRadius.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Shadow) return false
        if (color != other.color) return false
        if (offset != other.offset) return false
        if (blurRadius != other.blurRadius) return false

        return true
    }

    /**
     * Combines the same fields as equals, so equal shadows give equal hashes.
     */
    override fun hashCode(): Int {
        var result = color.hashCode()
        result = 31 * result + offset.hashCode()
        result = 31 * result + blurRadius.hashCode()
        return result
    }

    override fun toString(): String = "Shadow(color=$color, offset=$offset, blurRadius=$blurRadius)"

    companion object {
        /**
         * A single shared instance; getDefault returns the same object on every call.
         */
        @Stable
        private val DEFAULT = Shadow()

        /**
         * Returns the default [Shadow], a [Shadow] with fully opaque black and zero offset and
         * blur.
         */
        @Stable
        fun getDefault(): Shadow = DEFAULT
    }
}
