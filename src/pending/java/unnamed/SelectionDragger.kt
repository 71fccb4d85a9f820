/*
 * Sums pointer movement across calls and reports what lies past a slop, measured on one axis or as
 * straight distance; reset starts over.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.math.absoluteValue
import kotlin.math.sign

class SelectionDragger(val orientation: Orientation? = null) {

    private var totalOffset: Offset = Offset.Zero

    fun dragBy(change: PointerInputChange, slop: Float): Offset? {
        totalOffset += change.position - change.previousPosition
        // With an orientation, only main-axis movement counts toward the slop.
        val distanceAbs = orientation?.let { totalOffset.mainValue.absoluteValue } ?: totalOffset.getDistance()
        return if (distanceAbs >= slop) offsetPastSlop(slop) else null
    }

    fun offsetPastSlop(slop: Float): Offset =
        if (orientation == null) {
            // Shortens the vector by slop along its own direction: a total of (6, 8) with slop 5
            // gives (3, 4).
            totalOffset - (totalOffset / totalOffset.getDistance()) * slop
        } else {
            // A main value of -12 with slop 5 becomes -7, while the cross axis keeps its full
            // value.
            val main = totalOffset.mainValue - totalOffset.mainValue.sign * slop
            val cross = totalOffset.crossValue
            if (orientation == Orientation.Horizontal) Offset(main, cross) else Offset(cross, main)
        }

    val Offset.mainValue
        get() = if (orientation == Orientation.Horizontal) x else y

    val Offset.crossValue
        get() = if (orientation == Orientation.Horizontal) y else x

    fun reset() {
        totalOffset = Offset.Zero
    }
}
