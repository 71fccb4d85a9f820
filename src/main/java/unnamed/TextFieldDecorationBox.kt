/*
 * Renders a PaymentMethodField as a Material 3 outlined field. The value is read from the field,
 * and each edit is trimmed and handed to onValueChange, so the caller must write it back into the
 * field before it shows. The field's touched, valid and error state choose what appears below the
 * field: its error, the given helper text, or nothing.
 */
package unnamed

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.input.VisualTransformation

/**
 * A labelled text field over a form field's state: it shows the field's text, and its error once
 * the field was left or submitted ([PaymentMethodField.isTouched]). Input longer than [maxLength]
 * is cut.
 */
@Composable
fun TextFieldDecorationBox(
    label: String,
    inputField: PaymentMethodField,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    trailingIcon: (@Composable () -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    placeholder: String? = null,
    maxLength: Int? = null,
    supportingText: String? = null,
    onFocusChanged: ((FocusState) -> Unit)? = null,
    enabled: Boolean = inputField.isEnabled,
    singleLine: Boolean = true,
) {
    // All three must hold. An invalid field that is still untouched, or has no message, shows
    // neither the error colour nor error text.
    val showError = inputField.isTouched && !inputField.isValid && inputField.errorMessage != null
    // A null value shows as an empty field. With maxLength 4, pasting 123456 passes 1234 on.
    OutlinedTextField(
        value = inputField.value?.toString().orEmpty(),
        onValueChange = { text -> onValueChange(if (maxLength != null) text.take(maxLength) else text) },
        modifier = if (onFocusChanged != null) modifier.onFocusChangedOnceFocused(onFocusChanged) else modifier,
        enabled = enabled,
        label = { Text(label) },
        placeholder = placeholder?.let { { Text(it) } },
        trailingIcon = trailingIcon,
        supportingText = when {
            // The error wins over supportingText; orEmpty only satisfies the nullable type, since
            // showError already required a message.
            showError -> ({ Text(inputField.errorMessage.orEmpty()) })
            supportingText != null -> ({ Text(supportingText) })
            else -> null
        },
        isError = showError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
    )
}
