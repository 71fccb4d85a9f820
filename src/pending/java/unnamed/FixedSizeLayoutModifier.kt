/*
 * Measures its child with the constraints saved from the last lookahead pass, then reports that
 * size clamped to the current constraints. The child keeps its lookahead size while the node's box
 * follows the current pass.
 */
package unnamed

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrain

private class FixedSizeLayoutModifier(
    pendingValue: PendingValue?,
    callback: () -> Boolean,
) :
    Modifier.Node(),
    LayoutModifierNode {
    private var pendingValueState = mutableStateOf(pendingValue)
    var pendingValue: PendingValue? by pendingValueState

    private var callbackState = mutableStateOf(callback)
    var callback: () -> Boolean by callbackState

    // Constraints taken from the last lookahead pass
    private var _lookaheadConstraints: Constraints? = null

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        if (isLookingAhead) {
            _lookaheadConstraints = constraints
        }
        // Throws if a non-lookahead measure runs before any lookahead pass has stored constraints.
        val fixedConstraints = _lookaheadConstraints!!

        val p = measurable.measure(fixedConstraints)
        val size = IntSize(p.width, p.height)

        // For example, a 200x100 child under a current max width of 150 gives a 150x100 layout,
        // and the child is still placed at full width.
        val networkSize = constraints.constrain(size)

        val layoutSize = networkSize

        return layout(layoutSize.width, layoutSize.height) {
            // Reads the pending value and invokes the callback while placing
            pendingValue
            callback.invoke()
            p.placeRelative(0, 0)
        }
    }
}
