package unnamed

import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * Measures the child with constraints widened by the handwriting offsets and reports the
 * original size, so the child reaches past its own bounds on every side.
 */
class HandwritingPaddingModifier(
    callback: () -> Unit
) : LayoutModifier, HandwritingNode(callback) {

    override val enabled: Boolean
        get() = true

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // Both values are rounded to whole pixels before they are doubled.
        val paddingThreshold = androidx.compose.foundation.text.handwriting.a.b().roundToPx()
        val handwritingThreshold = androidx.compose.foundation.text.handwriting.a.a().roundToPx()

        // Horizontal growth uses handwritingThreshold and vertical growth uses paddingThreshold,
        // each doubled to cover both sides.
        val horizontalWastedSpace = 2 * handwritingThreshold
        val verticalWastedSpace = 2 * paddingThreshold

        val placeable = measurable.measure(
            // relax the measuring constraints for the child
            ConstraintsHelper.offset(
                constraints,
                horizontalWastedSpace, verticalWastedSpace)
        )

        // The reported size removes the same growth; for example, with a threshold of 8px, a child
        // measured 116px wide reports 100px.
        return layout(
            width = placeable.width - horizontalWastedSpace,
            height = placeable.height - verticalWastedSpace
        ) {
            placeable.i(
                -handwritingThreshold,
                -paddingThreshold
            )
        }
    }
}
