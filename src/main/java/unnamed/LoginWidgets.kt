package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The text styles of the sign-in screens. */
enum class AceTextStyle { Title, Body, Link, Caption }

fun aceTextStyle(style: AceTextStyle): TextStyle = when (style) {
    AceTextStyle.Title -> TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold)
    AceTextStyle.Body -> TextStyle(fontSize = 16.sp)
    AceTextStyle.Link -> TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium)
    AceTextStyle.Caption -> TextStyle(fontSize = 12.sp)
}

/** The style in the theme's text colour. */
@Composable
fun TextStyle.withThemeColor(): TextStyle = copy(color = MaterialTheme.colorScheme.onSurface)

/** The style in the theme's primary colour. */
@Composable
fun TextStyle.withPrimaryColor(): TextStyle = copy(color = MaterialTheme.colorScheme.primary)

/** The body text style of the sign-in screens for [content]. */
@Composable
fun AuthenticationTypography(content: @Composable () -> Unit) =
    ProvideTextStyle(aceTextStyle(AceTextStyle.Body).withThemeColor(), content)

/** One entry of a grid of choices: its [text], [icon], what a tap does and its own [modifier]. */
class ListedComponentConfiguration(
    val text: String,
    val icon: Int,
    val onClick: () -> Unit,
    val modifier: Modifier? = null,
)

/**
 * [items] in rows of [columns] cells of equal width; [content] draws one item with its cell's
 * modifier and its index. [fillLastRow] stretches a short last row across the width.
 */
@Composable
fun <T> AceVerticalGrid(
    items: List<T>,
    columns: Int,
    modifier: Modifier = Modifier,
    fillLastRow: Boolean = false,
    content: @Composable (Modifier, T, Int) -> Unit,
) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        items.chunked(columns).forEachIndexed { rowIndex, row ->
            Row(Modifier.fillMaxWidth()) {
                row.forEachIndexed { column, item ->
                    content(Modifier.weight(1f), item, rowIndex * columns + column)
                }
                if (!fillLastRow) {
                    repeat(columns - row.size) { Spacer(Modifier.weight(1f)) }
                }
            }
        }
    }
}

@Composable
private fun AceMessage(message: String, containerColor: Color, contentColor: Color, onDismiss: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = containerColor, contentColor = contentColor),
    ) {
        Row(Modifier.padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(message, Modifier.weight(1f).padding(vertical = 12.dp))
            IconButton(onClick = onDismiss, modifier = Modifier.testTag("message_dismiss")) {
                Icon(Icons.Filled.Close, contentDescription = null)
            }
        }
    }
}

/** An error banner with a close button. */
@Composable
fun AceErrorMessage(message: String, onDismiss: () -> Unit) =
    AceMessage(message, MaterialTheme.colorScheme.errorContainer, MaterialTheme.colorScheme.onErrorContainer, onDismiss)

/** An information banner with a close button. */
@Composable
fun AceInfoMessage(message: String, onDismiss: () -> Unit) =
    AceMessage(message, MaterialTheme.colorScheme.secondaryContainer, MaterialTheme.colorScheme.onSecondaryContainer, onDismiss)

/** [text] with each digit as its own word, so screen readers read "12345" digit by digit. */
fun spellOut(text: String): String = text.map { if (it.isDigit()) "$it " else "$it" }.joinToString("").trim()
