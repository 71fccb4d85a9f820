package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.VisualTransformation

/**
 * The payment method details form's kit (written from its caller, PaymentMethodDetailsKt): its
 * text field, checkbox, text button, field icons and the card number's grouping.
 */

/** Shows a card number in groups of four digits. */
class CardNumberFormatter : VisualTransformation by MaskFormatter("#### #### #### ####")

/** The icons inside the form's fields: clear buttons and the card scanner. */
object PaymentFieldIcons {
    private val clear: @Composable () -> Unit = { Icon(Icons.Default.Clear, contentDescription = stringResource(R.string.clear)) }
    val clearRoutingNumber: @Composable () -> Unit = clear
    val clearInputField: @Composable () -> Unit = clear
    val clearZipCode: @Composable () -> Unit = clear
    val clearBillingName: @Composable () -> Unit = clear
    val clearCardNumber: @Composable () -> Unit = clear
    val clearCvv: @Composable () -> Unit = clear
    val clearExpirationDate: @Composable () -> Unit = clear
    val clearNickname: @Composable () -> Unit = clear
    val scanCard: @Composable () -> Unit = { Icon(Icons.Default.PhotoCamera, contentDescription = stringResource(R.string.scan_card)) }
}

/**
 * A text field over [inputField]: its text, marked in error with the field's message under it when
 * the field's check failed after it was left; input longer than [maxLength] is not taken.
 */
@Composable
fun PaymentTextField(
    label: String,
    inputField: InputField<String>,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    trailingIcon: (@Composable () -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    placeholder: String? = null,
    maxLength: Int = Int.MAX_VALUE,
    onFocusChanged: (FocusState) -> Unit = {},
    singleLine: Boolean = true,
) {
    OutlinedTextField(
        value = inputField.value,
        onValueChange = { if (it.length <= maxLength) onValueChange(it) },
        modifier = modifier.fillMaxWidth().onFocusChangedOnceFocused(onFocusChanged),
        label = { Text(label) },
        placeholder = placeholder?.let { { Text(it) } },
        trailingIcon = trailingIcon,
        isError = !inputField.isValid,
        supportingText = inputField.errorMessage?.takeIf { !inputField.isValid }?.let { { Text(it) } },
        enabled = inputField.isEnabled,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
    )
}

/** A checkbox labelled [label], checked as [inputField] holds; a tap reports the new state to [onCheckedChange]. */
@Composable
fun LabeledCheckbox(inputField: InputField<Boolean>, onCheckedChange: (Boolean) -> Unit, label: String, modifier: Modifier = Modifier) {
    Row(
        modifier.fillMaxWidth().toggleable(value = inputField.value, role = Role.Checkbox, onValueChange = onCheckedChange),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked = inputField.value, onCheckedChange = null)
        Text(label, style = bodyTextStyle())
    }
}

/** A plain text button. */
@Composable
fun TertiaryButton(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = modifier) { Text(text) }
}
