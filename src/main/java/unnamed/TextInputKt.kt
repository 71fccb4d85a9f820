/*
 * Renders a checkbox row whose whole surface toggles a Boolean field. Accessibility services read
 * the row as one node with a given description. TextInputField supplies a default footnote label
 * from the same text it uses as that description. It hands layout, toggling and semantics to
 * TextInputSemantics.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
fun TextInputField(
    inputField: PaymentMethodField,
    onValueChange: (Boolean) -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    colors: CheckboxColors = CheckboxDefaults.colors(
        checkedColor = colorResource(ColorTokens.checkbox),
        uncheckedColor = colorResource(ColorTokens.checkbox),
        checkmarkColor = colorResource(ColorTokens.checkmark)
    ),
    additionalText: (@Composable () -> Unit)? = null,
) {
    TextInputSemantics(
        inputField,
        onValueChange,
        text,
        modifier,
        colors
    ) {
        // A custom label replaces only the visible text; the description stays as text.
        if (additionalText != null) additionalText() else Text(
            text = text,
            modifier = Modifier.padding(start = 8.dp),
            style = TextStyles.createFootnoteStyle(colorResource(ColorTokens.label))
        )
    }
}

@Composable
fun TextInputSemantics(
    inputField: PaymentMethodField,
    onValueChange: (Boolean) -> Unit,
    semanticsContentDescription: String,
    modifier: Modifier = Modifier,
    colors: CheckboxColors = CheckboxDefaults.colors(
        checkedColor = colorResource(ColorTokens.checkbox),
        uncheckedColor = colorResource(ColorTokens.checkbox),
        checkmarkColor = colorResource(ColorTokens.checkmark)
    ),
    content: @Composable () -> Unit
) {

    // The Row owns the click and the Checkbox gets a null onCheckedChange. So a tap anywhere in
    // the row calls onValueChange once with the negated value.
    Row(
        modifier = modifier
            .toggleable(
                value = inputField.value as Boolean,
                role = Role.Checkbox,
                onValueChange = onValueChange
            )
            .semantics(true) {
                // With mergeDescendants set to true, the Checkbox and the label merge into this
                // node, which carries the given description.
                setSemanticsDescription(
                    semanticsContentDescription
                )
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both this and toggleable cast inputField.value to Boolean, so any other value throws
        // ClassCastException.
        Checkbox(
            checked = inputField.value as Boolean,
            onCheckedChange = null,
            colors = colors
        )
        content()
    }
}

private fun SemanticsPropertyReceiver.setSemanticsDescription(contentDescription: String) {
    this.contentDescription = contentDescription
}
