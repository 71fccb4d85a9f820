package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

internal class CenteredModifier : Modifier.Node(), CompositionLocalConsumerModifierNode, LayoutModifierNode {
    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        // The composition local is only read while the node is attached. When it is not attached,
        // the content keeps its measured size.
        val centerConstraints =
            isAttached && currentValueOf(MeasureDefaults.CONSTRAINTS_LOCAL)
        val largestConstraints = MeasureDefaults.CONSTRAINTS

        // Measure the content
        val placeable = measurable.measure(constraints)

        // The content is never shrunk. For example, content 30px wide with a minimum that rounds
        // to 48px gives a width of 48, and content 60px wide stays at 60.
        val width = if (centerConstraints) {
            // If our constraints should be applied, take the largest constraints that we should
            // be contained in. at least the size of the measured content.
            placeable.width
                .coerceAtLeast(largestConstraints.width.roundToPx())
        } else {
            placeable.width
        }

        val height = if (centerConstraints) {
            // If our constraints should be applied, take the largest constraints that we should
            // be contained in. at least the size of the measured content.
            placeable.height
                .coerceAtLeast(largestConstraints.height.roundToPx())
        } else {
            placeable.height
        }

        return layout(width = width, height = height) {
            // This centers the content in the enlarged box. For example, width 48 and content 30
            // give x = 9. An odd gap such as 19.5 rounds to 20.
            val x = ((width - placeable.width) / 2f).roundToInt()
            val y = ((height - placeable.height) / 2f).roundToInt()
            placeable.place(x, y)
        }
    }
}
