/*
 * Draws one boolean form field as a checkbox beside its label, and the whole row takes the taps.
 * The field's value and isEnabled drive both the row and the box. The new value goes back only
 * through the callback, so the box shows a change only after the caller updates field.
 */
package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * A checkbox row for a boolean form field: checked while [field]'s value is true; tapping the row
 * sends the new value to [onCheckedChange] (only while the field is enabled).
 */
@Composable
fun CheckboxInputField(
    field: InputField<Boolean>,
    onCheckedChange: (Boolean) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
) {
    // toggleable makes the row one click target with the Checkbox role for accessibility. It
    // passes the opposite of field.value to onCheckedChange; for example, true when the box is
    // unchecked.
    Row(
        modifier.toggleable(value = field.value, enabled = field.isEnabled, role = Role.Checkbox, onValueChange = onCheckedChange),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onCheckedChange = null stops the box from handling taps itself, so a tap on it reaches
        // the row and is handled once.
        Checkbox(
            checked = field.value,
            onCheckedChange = null,
            enabled = field.isEnabled,
            colors = CheckboxDefaults.colors(
                checkedColor = colorResource(ColorTokens.checkbox),
                uncheckedColor = colorResource(ColorTokens.checkbox),
                checkmarkColor = colorResource(ColorTokens.checkmark),
            ),
        )
        Text(label, modifier = Modifier.padding(start = 8.dp), style = bodyTextStyle(colorResource(ColorTokens.label)))
    }
}
