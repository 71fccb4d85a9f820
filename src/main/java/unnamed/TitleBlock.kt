/*
 * Lays out a section heading: a 24dp icon tinted with the icon token, 24dp of space, then the
 * title in the title style. The row is inset 16dp from the sides and top.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Source form of the lowered TitleBlockKt (kept in src/pending): a row with the tinted [icon], a
 * spacer and the [title].
 */
@Composable
fun TitleBlock(icon: Int, title: String) {
    // Centring vertically keeps a title taller or shorter than 24dp aligned with the icon.
    Row(
        modifier = Modifier.padding(horizontal = 16.dp).padding(top = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no content description, accessibility services read only the title text.
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(colorResource(ColorTokens.iconTint)),
        )
        Spacer(Modifier.width(24.dp))
        Text(title, style = TextStyles.createTitleStyle(colorResource(ColorTokens.titleText)))
    }
}
