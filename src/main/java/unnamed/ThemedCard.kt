/*
 * Wraps a Material 3 Card, taking its container colour from the card background token and running
 * the content in the card's column scope.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

/** A card in the theme's card colours with a light outline. */
@Composable
fun ThemedCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // The 1dp outline is the primary text colour at 20% opacity.
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(containerColor = colorResource(ColorTokens.cardBackground)),
        border = BorderStroke(1.dp, colorResource(ColorTokens.textPrimary).copy(alpha = 0.2f)),
        content = content,
    )
}
