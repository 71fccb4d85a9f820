package unnamed

import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A form field's state: its [value], whether that value is valid, whether the field is enabled,
 * whether the form needs it filled, and the message an invalid value shows.
 */
data class InputField<T>(
    val value: T,
    val isValid: Boolean = true,
    val isEnabled: Boolean = true,
    val isRequired: Boolean = false,
    val errorMessage: String? = null,
) {
    constructor() : this(null as T)
}

/** A text field's state under the name the screens give it. */
typealias InputFieldState = InputField<Any?>

/** A labelled text input showing [state]'s value; each edit goes to [onValueChange]. */
@Composable
fun InputField(
    label: String,
    state: InputFieldState,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    trailingIcon: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
) {
    OutlinedTextField(
        value = state.value?.toString().orEmpty(),
        onValueChange = onValueChange,
        modifier = modifier,
        label = if (label.isNotEmpty()) ({ Text(label) }) else null,
        enabled = state.isEnabled,
        isError = !state.isValid,
        singleLine = true,
        trailingIcon = trailingIcon,
        placeholder = placeholder,
        leadingIcon = leadingIcon,
    )
}
