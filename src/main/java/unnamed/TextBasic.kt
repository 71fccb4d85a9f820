/*
 * Thin Compose wrappers. TextBasic forwards to Material 3 Text with only text, modifier, style,
 * line limit and overflow. WhiteContentSection stacks its content in a full-width white column
 * with rounded top corners. The TextBasic object re-exposes the same function as TextBasic.Text,
 * so both call forms draw identical text.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/** Plain text in the given style. */
@Composable
fun TextBasic(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // Unlimited lines and clipping are the defaults here. Every other Text parameter keeps
    // Material's default, so color and size come only through style.
    Text(text = text, modifier = modifier, style = style, maxLines = maxLines, overflow = overflow)
}

/** A screen's content on a white sheet with rounded top corners, padded by [paddingValues]. */
@Composable
fun WhiteContentSection(
    paddingValues: PaddingValues = PaddingValues(0.dp),
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Clipping before background keeps the white inside the rounded corners. Padding after
    // background puts paddingValues inside the white sheet, and the caller's modifier runs before
    // all three.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(Color.White)
            .padding(paddingValues),
        content = content,
    )
}

/** The same plain text, under the name some screens call it by. */
object TextBasic {
    /**
     * Forwards every argument unchanged, so these defaults must stay in step with the top-level
     * function's.
     */
    @Composable
    fun Text(
        text: String,
        modifier: Modifier = Modifier,
        style: TextStyle = TextStyle.Default,
        maxLines: Int = Int.MAX_VALUE,
        overflow: TextOverflow = TextOverflow.Clip,
    ) = TextBasic(text, modifier, style, maxLines, overflow)
}
