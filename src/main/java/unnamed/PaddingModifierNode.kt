/*
 * Lays out one child inside padding. Each side of the padding is rounded to pixels, and the total
 * is taken off the incoming constraints before the child is measured. The child's size plus the
 * padding is then clamped to the constraints, and the child is placed at the left and top insets.
 * padding is a var, and it is read in both the measure and the place steps.
 */
package unnamed

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset

class PaddingModifierNode(var padding: PaddingValues) : Modifier.Node(), LayoutModifierNode {
    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // The left padding is resolved for the current layoutDirection, so in right-to-left
        // layouts the value comes from the end side.
        val start = padding.calculateLeftPadding(layoutDirection)
        val top = padding.calculateTopPadding()
        // A negative side throws IllegalArgumentException before anything is measured.
        require(start >= 0.dp && top >= 0.dp &&
                padding.calculateRightPadding(layoutDirection) >= 0.dp &&
                padding.calculateBottomPadding() >= 0.dp) {
            "Padding must be non-negative"
        }

        val horizontal = start.roundToPx() + padding.calculateRightPadding(layoutDirection).roundToPx()
        val vertical = top.roundToPx() + padding.calculateBottomPadding().roundToPx()

        // The child gets the space left after padding. For example, a max width of 200 px with 16
        // px on each side leaves the child at most 168 px.
        val placeable = measurable.measure(constraints.offset(-horizontal, -vertical))

        // Continuing the example, a 168 px child plus 32 px gives 200, which constrainWidth clamps
        // into the min and max width.
        val width = constraints.constrainWidth(placeable.width + horizontal)
        val height = constraints.constrainHeight(placeable.height + vertical)
        return layout(width, height) {
            // The padding is read again when placing, so the current value is used.
            placeable.place(
                padding.calculateLeftPadding(layoutDirection).roundToPx(),
                padding.calculateTopPadding().roundToPx()
            )
        }
    }
}
