package unnamed

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Falls back to DefaultColors when nothing provides a value.
 */
internal val LocalColors = compositionLocalOf { DefaultColors }

/**
 * Color of the selection handles; the selection background uses it at 40% alpha.
 */
internal val AccentColor = Color(0xFF4286F4)

internal val DefaultColors = SelectionColors(
    selectionHandleColor = AccentColor,
    selectionBackgroundColor = AccentColor.copy(alpha = 0.4f)
)
