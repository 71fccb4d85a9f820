package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureScope
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * A layout modifier node that, while attached and enabled through a composition local, grows the
 * wrapped layout to at least a shared minimum size and centers the content inside it.
 */
class CenteredLayoutModifier : CompositionLocalConsumer, MeasureModifier, Modifier.Node(){
    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        val sharedConstraints: DpDimensions = LayoutKeys.constraints
        // The child is measured with the incoming constraints unchanged, so the shared minimum
        // only grows this node's size and never the child's.
        val placeable = measurable.measure(constraints)
        // The composition local is read only while attached; a detached node keeps the child's
        // size.
        val isCentered: Boolean = isAttached && ModifierLocalReader.currentValueOf(this@CenteredLayoutModifier, LayoutKeys.centeredKey) as Boolean
        val width = if (isCentered) max(placeable.a1(), this.m0(sharedConstraints.width)) else placeable.a1()
        val height = if (isCentered) max(placeable.Q0(), this.m0(sharedConstraints.height)) else placeable.Q0()
        return p0(width, height) {
            // Try to exactly center the child.
            val x = ((width - placeable.a1()) / 2f).roundToInt()
            val y = ((height - placeable.Q0()) / 2f).roundToInt()

            // Place this child at the centered offset.
            placeable.i(x, y)
        }
    }

}
