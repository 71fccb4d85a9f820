package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

/** The scope of a card's or section's content: a column. */
typealias CardScope = ColumnScope

/** The same column scope under the name the home cards give it. */
typealias CardLayoutScope = ColumnScope

/**
 * A full-width section on the card background, clipped to [shape], with [paddingValues] around a
 * divider (when [showDivider]) and the [content].
 */
@Composable
fun SectionCard(
    paddingValues: PaddingValues = PaddingValues(0.dp),
    showDivider: Boolean = false,
    shape: Shape = RectangleShape,
    content: @Composable CardScope.() -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(colorResource(ColorTokens.cardBackground))
            .padding(paddingValues)
    ) {
        if (showDivider) SectionDivider()
        content()
    }
}

/** A full-width footer on the screen background holding [content]. */
@Composable
fun FooterSection(content: @Composable CardScope.() -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(colorResource(ColorTokens.screenBackground))
            .padding(vertical = 16.dp),
        content = content,
    )
}

/** A one-pixel divider between a screen's sections. */
@Composable
fun SectionDivider(modifier: Modifier = Modifier) {
    HorizontalDivider(modifier.fillMaxWidth(), thickness = 1.dp, color = colorResource(ColorTokens.dividerColor))
}
