package unnamed

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.roundToInt

object PlacementLayouts {

    val defaultTween = TweenSpec<Float>(durationMillis = 300, easing = FastOutSlowInEasing)

    // Minimum height of the measured layouts
    val minHeight = 56.dp

    val startPadding = 12.dp

    // Distance from the bottom of the primary placeable to the first baseline of the secondary one
    val endPadding = 12.dp

    val noPadding = PaddingValues(0.dp, 0.dp, 0.dp, 0.dp)

    fun measureSingle(measureScope: MeasureScope, placeable: Placeable, constraints: Constraints): MeasureResult {
        return measureScope.layoutSingle(placeable, constraints)
    }

    fun measurePair(
        measureScope: MeasureScope,
        secondary: Placeable,
        primary: Placeable,
        constraints: Constraints,
        fraction: Float,
    ): MeasureResult {
        return measureScope.layoutPair(secondary, primary, constraints, fraction)
    }

    fun MeasureScope.layoutSingle(placeable: Placeable, constraints: Constraints): MeasureResult {
        // Height is minHeight clamped into the constraints; the placeable's own height does not
        // affect it.
        val height = constraints.constrainHeight(minHeight.roundToPx())
        // Centers vertically. A placeable taller than the height gets a negative Y and overflows
        // on both sides.
        val placeableY = (height - placeable.height) / 2
        return layout(placeable.width, height) {
            placeable.placeRelative(0, placeableY)
        }
    }

    fun MeasureScope.layoutPair(
        secondary: Placeable,
        primary: Placeable,
        constraints: Constraints,
        fraction: Float,
    ): MeasureResult {
        val secondaryBaseline = secondary[FirstBaseline]
        // Space between the bottom of the primary placeable and the top of the secondary one
        val linesVerticalSpacing = endPadding.roundToPx() - secondaryBaseline

        // textHeight is the addition of each fragment height
        val textHeight = primary.height + secondary.height + linesVerticalSpacing
        val height =
            constraints.constrainHeight(max(textHeight, minHeight.roundToPx()))
        // Total available space is `height`, textHeight is consumed by fragments and their vertical
        // alignment space. The expected top space between `height` and `textHeight` may vary
        // depending on if the total available space is consumed by `minHeight` or the children
        // of the layout:
        // - `height` == textHeight = since `textHeight` == `height` then top gap will be 0
        // - `height` == minHeight = top gap will be distance between `height` and `textHeight`
        val topGap = ((height - textHeight) / 2).coerceAtLeast(0)
        val primaryTop = topGap

        val secondaryTop = topGap + primary.height + linesVerticalSpacing

        // Top of the primary placeable when it is centered alone
        val base = (height - primary.height) / 2

        // The narrower placeable is centered horizontally; integer division drops an odd leftover
        // pixel.
        val width = max(secondary.width, primary.width)

        val secondaryLeft = (width - secondary.width) / 2
        val primaryLeft = (width - primary.width) / 2

        // Moves the pair from primary-centered at fraction 0 to stacked at 1. Example: height 56,
        // primary 20, secondary 16, baseline 12, endPadding 12 px: spacing 0, textHeight 36,
        // topGap 10, base 18, offsetY 8 at fraction 0, 4 at 0.5, 0 at 1.
        val offsetY = ((base - primaryTop) * (1 - fraction)).roundToInt()
        return layout(width, height) {
            // The secondary placeable is left out while the fraction is zero.
            if (fraction != 0.0f) {
                // Shares offsetY with the primary, so both slide together.
                secondary.placeRelative(secondaryLeft, secondaryTop + offsetY)
            }
            primary.placeRelative(primaryLeft, primaryTop + offsetY)
        }
    }
}
