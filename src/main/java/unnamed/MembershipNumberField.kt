/*
 * Renders a single-line numeric membership-number field through TextFieldDecorationBox. It masks
 * the text for display and caps input at 16 characters. Edits go to updateEvent, focus loss to
 * focusLostEvent, and the trailing icon to a clear action or to scanCardEvent.
 */
package unnamed

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType

@Composable
fun MembershipNumberField(
    inputField: PaymentMethodField,
    updateEvent: (String) -> Unit,
    focusLostEvent: () -> Unit,
    scanCardEvent: () -> Unit,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Number
    ),
    keyboardActions: KeyboardActions = KeyboardActions.Default
) {

    TextFieldDecorationBox(
        label = stringResource(R.string.membership_number_label),
        inputField = inputField,
        onValueChange = updateEvent,
        modifier = Modifier.testTag("membership_number"),
        visualTransformation = MaskFormatter("### ### ##########"),
        supportingText = stringResource(id = R.string.membership_number_supporting_text),
        trailingIcon = {
            when {
                // With any text present, the icon clears the field by sending an empty string
                // through updateEvent; with an empty field, it offers card scanning instead.
                inputField.text.isNotEmpty() -> IconButton(onClick = {
                    updateEvent.invoke("")
                }, content = CancelIcon)
                else -> IconButton(onClick = scanCardEvent, content = { ScanCardIcon() })
            }
        },
        maxLength = 16,
        singleLine = true,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        onFocusChanged = { if (!it.isFocused) focusLostEvent.invoke() }
    )
}
