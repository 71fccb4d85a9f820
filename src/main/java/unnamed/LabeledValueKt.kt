/*
 * Composables that show a label and its value on one row, with the label on the left and the value
 * aligned to the end. showDoubleValue formats a nullable Double through a string resource and
 * passes the text to showLabeledValue.
 */
package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun showDoubleValue(
    label: String,
    value: Double?,
    modifier: Modifier
) {
    // A null value draws nothing, so no empty row takes up space.
    if (value != null) {
        showLabeledValue(
            label,
            stringResource(StringResources2.valueFormat, value),
            modifier
        )
    }
}

@Composable
fun showLabeledValue(
    label: String,
    value: String,
    modifier: Modifier
) {
    // Merging descendant semantics lets accessibility services read the label and value as one
    // node instead of two separate texts.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .semantics(mergeDescendants = true) { }
    ) {
        // Weight 1 makes the label take all the width the value leaves over, which pushes the
        // value to the end of the row.
        Text(
            label,
            Modifier.weight(1.0f),
            style = TextStyles.createAccentStyle(colorResource(ColorTokens.labelText))
        )

        Text(
            value,
            textAlign = TextAlign.End,
            style = TextStyles.createAccentStyle(colorResource(ColorTokens.labelText))
        )
    }
}
