/*
 * Answers anchor lookups by scanning a map from each value to its position. Missing values or an
 * empty map yield NaN positions or null anchors.
 */
package unnamed

import kotlin.math.abs

/**
 * Anchors backed by a map from each value to its position.
 */
internal class MapDraggableAnchors<T : Any>(
    private val anchors: Map<T, Float>
) : DraggableAnchors<T> {

    override fun positionOf(value: T): Float {
        return anchors[value] ?: Float.NaN
    }

    override fun hasAnchorFor(value: T) = anchors.containsKey(value)

    override fun closestAnchor(position: Float): T? {
        // Ties go to the first entry in map iteration order.
        return anchors.minByOrNull { (_, anchorPosition) ->
            abs(position - anchorPosition)
        }?.key
    }

    /**
     * Example: with anchors at 0 and 100, position 40, searching upwards, the anchor at 0 scores
     * infinity and the one at 100 scores 60, so 100 wins. If every anchor lies on the other side,
     * all score infinity and the first entry is returned; only an empty map gives null.
     */
    override fun closestAnchor(position: Float, searchUpwards: Boolean): T? {
        return anchors.minByOrNull { (_, anchorPosition) ->
            val delta = if (searchUpwards) anchorPosition - position else position - anchorPosition
            // Anchors on the other side of the position count as infinitely far away
            if (delta < 0) Float.POSITIVE_INFINITY else delta
        }?.key
    }

    override fun minPosition(): Float = anchors.values.minOrNull() ?: Float.NaN

    override fun maxPosition(): Float = anchors.values.maxOrNull() ?: Float.NaN

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapDraggableAnchors<*>) return false

        return anchors == other.anchors
    }

    override fun hashCode(): Int {
        return 31 * anchors.hashCode()
    }

    override fun toString(): String {
        return "MapDraggableAnchors($anchors)"
    }
}
