/*
 * Provides Compose pieces for horizontal separators and full-size page columns, taking their
 * colors from ColorTokens resources. DefaultDivider hands off to ColoredDivider, which draws a 1dp
 * full-width line. PaddedDivider can add vertical spacing, and GradientDivider paints a 4dp
 * two-color strip. The column helpers paint a background over the whole area, then nest a second
 * Column that takes the caller's modifier and runs the content lambda.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object Divider {
    @Composable
    fun DefaultDivider(modifier: Modifier = Modifier) {
        // Only the color differs from a direct ColoredDivider call; the full width and 1dp
        // thickness come from there.
        ColoredDivider(
            color = colorResource(ColorTokens.defaultDividerColor),
            modifier = modifier
        )
    }

    @Composable
    fun ColoredDivider(color: Color = colorResource(ColorTokens.dividerColor), modifier: Modifier = Modifier) {
        // fillMaxWidth is added after the caller's modifier, so the line stretches across whatever
        // width that modifier leaves.
        HorizontalDivider(modifier.fillMaxWidth(), Dp(1f), color)
    }

    @Composable
    fun GradientDivider() {
        // horizontalGradient without start or end offsets spans the box's full width, blending
        // from the first color on the left to the second on the right.
        Box(
            Modifier
                .fillMaxWidth()
                .height(4.dp)
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            colorResource(ColorTokens.gradientStart),
                            colorResource(ColorTokens.gradientEnd)
                        )
                    )
                )
        )
    }

    @Composable
    fun PaddedDivider(modifier: Modifier = Modifier, padded: Boolean = true) {
        // Yields 16dp when padded is true and 0dp otherwise.
        val shouldPadDivider = padded.let { if (padded) 16 else 0 }.dp
        HorizontalDivider(
            modifier.fillMaxWidth().let {
                // At 0dp the padding modifier is skipped, leaving the chain unchanged.
                if (shouldPadDivider != 0.dp) {
                    // Arguments are start, top, end, bottom, so the 16dp goes only above and
                    // below; with the 1dp line the divider takes 33dp of height.
                    it.padding(0.dp, shouldPadDivider, 0.dp, shouldPadDivider)
                } else {
                    it
                }
            }, 1.dp, colorResource(ColorTokens.paddedDividerColor)
        )
    }

    @Composable
    fun ScrollableColumn(modifier: Modifier, content: @Composable CardLayoutScope.() -> Unit) {
        // Scrolling and background belong to the outer Column, so the caller's modifier (padding,
        // for example) affects only the inner content area, never the painted background.
        Column(
            Modifier.verticalScroll(rememberScrollState())
                .fillMaxSize()
                .background(colorResource(ColorTokens.columnBackground))
        ) {
            Column(modifier = modifier) {
                content()
            }
        }
    }

    @Composable
    fun PaddedColumn(modifier: Modifier = Modifier, content: @Composable CardLayoutScope.() -> Unit) {
        // Padding comes after background, so the 16dp top gap is still painted with the column
        // color, and the gradient strip sits directly below it.
        Column(
            Modifier
                .fillMaxSize()
                .background(
                    colorResource(ColorTokens.columnBackground)
                )
                .padding(top = Dp(16f))
        ) {
            GradientDivider()
            Column(modifier = modifier) {
                content()
            }
        }
    }
}
