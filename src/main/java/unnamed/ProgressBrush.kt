package unnamed

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** The loading bar's fill: a left-to-right gradient through [colors]. */
fun progressBrush(colors: List<Color>): Brush = Brush.horizontalGradient(colors)
