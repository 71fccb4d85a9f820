package unnamed

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** A drop-down choice among items. */
object ExposedDropdownSelector

/** A drop-down item under the name the view models give it. */
typealias OptionItem = AceDropDownMenuItem

/**
 * A labelled drop-down: shows [subtitle] and the selected item; tapping it lists [items], and the
 * one picked goes to [onSelected].
 */
@Composable
fun ExposedDropdownSelector(
    subtitle: String,
    items: List<AceDropDownMenuItem>,
    selectedItem: AceDropDownMenuItem?,
    onSelected: (AceDropDownMenuItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    var expanded by remember { mutableStateOf(false) }
    Column(modifier) {
        Text(subtitle, style = subhead(Color.Black))
        TextButton(onClick = { expanded = true }) { Text(selectedItem?.displayName.orEmpty()) }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            items.forEach { item ->
                DropdownMenuItem(text = { Text(item.displayName) }, onClick = {
                    expanded = false
                    onSelected(item)
                })
            }
        }
    }
}

/** A button with [buttonText] that runs [onClick]. */
@Composable
fun AceButton(buttonText: String, modifier: Modifier = Modifier, onClick: () -> Unit) =
    PrimaryButton(modifier = modifier, text = buttonText, onClick = onClick)

/** Row titles: medium 16sp. */
fun subhead(color: Color): TextStyle = TextStyle(color = color, fontSize = 16.sp, fontWeight = FontWeight.Medium)

/** Small print: 13sp. */
fun footnote(color: Color): TextStyle = TextStyle(color = color, fontSize = 13.sp)

/** Reads the element as one item to accessibility services: "[label], [subtitle]". */
@Suppress("UNUSED_PARAMETER")
fun Modifier.generateAccessibilityModifier(context: Context, label: String, subtitle: String): Modifier =
    semantics(mergeDescendants = true) { contentDescription = if (subtitle.isEmpty()) label else "$label, $subtitle" }
