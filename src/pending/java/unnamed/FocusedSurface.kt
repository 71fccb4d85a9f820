/*
 * Draws a thin horizontal progress bar on a focusable Canvas that carries progress semantics. A
 * full-length track is drawn first, then a round-capped bar from the start to the progress
 * fraction. drawBar turns fractions of the canvas width into x positions and mirrors them in
 * right-to-left layouts.
 */
package unnamed

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.LayoutDirection

@Composable
private fun FocusedSurface(
    progress: Float,
    modifier: Modifier = Modifier,
    barColor: Color = MaterialTheme.colorScheme.primary,
    trackColor: Color = colorResource(id = R.color.progress_track),
    ) {
    Canvas(
        modifier = modifier
            .padding(12.rdp)
            .progressSemantics(progress)
            .size(width = 240.rdp, height = 4.rdp)
            .focusable(),
    ) {
        // The stroke width equals the canvas height, so the line fills the bar's full thickness.
        val barHeight = size.height
        // The track is drawn first so the progress bar paints over it.
        drawFullBar(color = trackColor, width = barHeight)
        drawBar(end = progress, color = barColor, width = barHeight)
    }
}

/**
 * Draw the bar content onto the canvas.
 */
private fun DrawScope.drawBar(start: Float = 0f, end: Float, color: Color, width: Float) {
    val barLength = size.width
    val centerY = size.height / 2
    val isLtr = layoutDirection == LayoutDirection.Ltr

    // In right-to-left layouts the segment is mirrored. For example, start 0 and end 0.3 draw from
    // 0.7 to 1.0 of the width, so progress grows from the right.
    val startX = if(isLtr) start else (1 - end)
    val endX = if(isLtr) end else (1 - start)

    drawLine(
        color = color,
        start = Offset(x = barLength * startX, y = centerY),
        end = Offset(x = barLength * endX, y = centerY),
        strokeWidth = width,
        cap = StrokeCap.Round,
    )
}

/**
 * Draw the bar over the full length of the canvas in the given [color] and stroke [width].
 */
private fun DrawScope.drawFullBar(color: Color, width: Float) {
    // Spans fractions 0 to 1, the whole width.
    drawBar(end = 1f, color = color, width = width)
}
