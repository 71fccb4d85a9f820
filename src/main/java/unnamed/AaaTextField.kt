package unnamed

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/**
 * The app's single-line text field: shows [textFieldContent]'s value (marked in error, with its message, while it
 * is not valid; edits longer than [maxLength] are refused) with [textFieldHint] as its placeholder; each edit goes to [onTextChanged].
 */
@Composable
fun AaaTextField(
    modifier: Modifier = Modifier,
    textFieldHint: String,
    textFieldContent: InputField<String>,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    contentDescription: String? = null,
    onTextChanged: (String) -> Unit,
    trailingIcon: (@Composable () -> Unit)? = null,
    maxLength: Int = Int.MAX_VALUE,
    onFocusChanged: (FocusState) -> Unit = {},
) {
    val described = if (contentDescription != null) modifier.semantics { this.contentDescription = contentDescription } else modifier
    OutlinedTextField(
        value = textFieldContent.value,
        onValueChange = { if (it.length <= maxLength) onTextChanged(it) },
        modifier = described.onFocusChangedOnceFocused(onFocusChanged),
        placeholder = { Text(textFieldHint) },
        enabled = textFieldContent.isEnabled,
        isError = !textFieldContent.isValid,
        supportingText = textFieldContent.errorMessage?.takeIf { !textFieldContent.isValid }?.let { { Text(it) } },
        singleLine = true,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        trailingIcon = trailingIcon,
    )
}

/**
 * Reports the field's focus changes to [onChange] once it has had focus: the unfocused state a field
 * is first laid out in is not a loss of focus, so a form opens with no field in error.
 */
fun Modifier.onFocusChangedOnceFocused(onChange: (FocusState) -> Unit): Modifier = composed {
    var hasBeenFocused by remember { mutableStateOf(false) }
    onFocusChanged {
        if (it.isFocused) hasBeenFocused = true
        if (hasBeenFocused) onChange(it)
    }
}
