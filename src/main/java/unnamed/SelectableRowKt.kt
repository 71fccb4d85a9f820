/*
 * Builds radio-style selection rows for Compose: a full-width row that is itself the selectable
 * element, holding a radio button and caller content. SelectableText fills that row with a padded
 * label whose style follows the selection. The two bordered variants wrap the plain ones with a
 * fixed 48 dp height and a 2 dp rounded border whose color switches with selection. No selection
 * state is held here; callers pass selected and react in onClick.
 */
package unnamed

import androidx.compose.ui.res.colorResource
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * The default styles read color resources, so they resolve during composition; passing styles
 * overrides them. The label gets 4 dp start padding to keep it clear of the radio button.
 */
@Composable
fun SelectableText(
    selected: Boolean,
    text: String,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    selectedStyle: TextStyle = TextStyles.createFootnoteStyle(colorResource(ColorTokens.selectedAccent)),
    unselectedStyle: TextStyle = TextStyles.createFootnoteStyle(colorResource(ColorTokens.unselectedText)),
) {
    SelectableRow(selected = selected, onClick = onClick, modifier = modifier) {
        Text(
            text = text,
            modifier = Modifier.padding(start = 4.dp),
            style = if (selected) selectedStyle else unselectedStyle,
        )
    }
}

@Composable
fun SelectableRow(
    selected: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // A null onClick still leaves the row selectable and focusable, and a tap simply does nothing.
    // Merging descendants folds the content's text into the row's single radio node, so it is
    // announced as that option's label.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .selectable(
                selected = selected,
                role = Role.RadioButton,
                onClick = { onClick?.invoke() },
            )
            .semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val colors = RadioButtonDefaults.colors(
            selectedColor = colorResource(ColorTokens.radioSelected),
            unselectedColor = colorResource(ColorTokens.radioUnselected),
        )
        // The row carries the selectable semantics, so the radio button itself is hidden from them.
        RadioButton(
            selected = selected,
            onClick = { onClick?.invoke() },
            modifier = Modifier.clearAndSetSemantics {},
            colors = colors,
        )
        content()
    }
}

/**
 * Height and border are chained after the caller's modifier, so the caller's padding or size sits
 * outside them, and the border color tracks selected.
 */
@Composable
fun BorderedSelectableText(
    selected: Boolean,
    text: String,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    SelectableText(
        selected = selected,
        text = text,
        onClick = onClick,
        modifier = modifier
            .height(48.dp)
            .border(
                2.dp,
                colorResource(if (selected) ColorTokens.selectedAccent else ColorTokens.unselectedBorder),
                RoundedCornerShape(6.dp),
            ),
    )
}

/**
 * Same sizing and border as BorderedSelectableText, but around arbitrary content.
 */
@Composable
fun BorderedSelectableRow(
    selected: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    SelectableRow(
        selected = selected,
        onClick = onClick,
        modifier = modifier
            .height(48.dp)
            .border(
                2.dp,
                colorResource(if (selected) ColorTokens.selectedAccent else ColorTokens.unselectedBorder),
                RoundedCornerShape(6.dp),
            ),
        content = content,
    )
}
