package unnamed

import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Placement logic for a single centered item and for two items moved by an animation progress.
 */
object LayoutPlacements {

    val defaultSpec = TweenSpec<Float>(
        durationMillis = 300,
        easing = LayoutDefaults.animationEasing
    )

    val expandedHeight: Dp = 72.dp
    val collapsedHeight: Dp = 56.dp

    /**
     * Spacing values used by the placements.
     */
    val smallSpacing: Dp = 8.dp
    val mediumSpacing: Dp = 8.dp
    val largeSpacing: Dp = 16.dp
    val textSpacing: Dp = 14.dp

    /**
     * Zero padding.
     */
    val noPadding: PaddingValues = PaddingValues(start = 0.dp)

    /**
     * Place a single content item centered in the available space.
     *
     * @param p The measured Placeable to position
     * @param constraints The layout constraints in px
     */
    fun MeasureScope.placeCentered(p: Placeable, constraints: Constraints): MeasureResult {
        // Wider or taller items are clamped to 0 rather than placed at a negative offset. Example:
        // maxWidth 400, width 100 gives x = 150.
        val x = maxOf(0, (constraints.maxWidth - p.width) / 2)
        val y = maxOf(0, (constraints.maxHeight - p.height) / 2)
        return layout(constraints.maxWidth, constraints.maxHeight) {
            p.place(x, y)
        }
    }

    /**
     * Place two content items whose vertical position follows [progress].
     * [fromP] sits with its baseline [largeSpacing] above the bottom edge, [newP] sits
     * [textSpacing] below the top; both are shifted down by the distance between that
     * position and [newP]'s centered position, scaled by (1 - [progress]).
     * [fromP] is not placed while [progress] is 0.
     *
     * @param fromP The Placeable aligned by its baseline
     * @param newP The Placeable moved between its top and centered position
     * @param constraints The layout constraints in px
     * @param progress Transition progress from 0.0 to 1.0
     */
    fun MeasureScope.placeAnimated(
        fromP: Placeable,
        newP: Placeable,
        constraints: Constraints,
        progress: Float
    ): MeasureResult {
        val topBarHeightPx = fromP[Baselines.textBaseline]
        val mediumSpacingPx = largeSpacing.roundToPx()
        // Puts fromP's text baseline largeSpacing above the bottom edge. Example: maxHeight 200,
        // baseline 20, spacing 16 px gives fromY 164.
        val fromY = constraints.maxHeight - topBarHeightPx - mediumSpacingPx
        val fromX = (constraints.maxWidth - fromP.width) / 2

        val expandedHeightPx = textSpacing.roundToPx()
        val toY = (constraints.maxHeight - newP.height) / 2
        val toX = (constraints.maxWidth - newP.width) / 2

        // Full distance from the top slot to centre at progress 0, zero at 1. Example: toY 80,
        // textSpacing 14 px, progress 0.5 gives 33.
        val animationEase = (toY - expandedHeightPx).let { yOffset ->
            yOffset * (1 - progress)
        }.roundToInt()

        return layout(constraints.maxWidth, constraints.maxHeight) {
            // At progress 0 fromP would sit the whole offset lower, so it is not placed.
            if (progress != 0f) {
                fromP.place(fromX, (fromY + animationEase))
            }
            // At progress 0 this equals toY, so newP starts centered.
            newP.place(toX, (expandedHeightPx + animationEase))
        }
    }
}
