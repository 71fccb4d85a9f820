package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.graphics.Color

/*
 * The form kit the login 3.0 zip code screen (ZipCodeScreen) is written in, built on the shared
 * kit: its scaffold is the view model's ScreenScaffold, its field an outlined text field.
 */

/** The state of a [PaymentSharedComposable] (its snackbar host). */
typealias PaymentScaffoldState = ScaffoldState

/** A view model's form screen: [topBar] above [content], with the view model's snackbars and loading. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaymentSharedComposable(
    scaffoldState: PaymentScaffoldState,
    viewModel: BaseViewModel,
    topBar: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    ScreenScaffold(topBar = topBar, viewModel = viewModel, scaffoldState = scaffoldState, content = content)
}

/** The form screens' top bar when they name no title or back action: an empty bar. */
@Composable
fun PaymentSharedDefaultTopAppBar() {
    BackTopBar()
}

/** The form's background surface. */
@Composable
fun PaymentSurface(content: @Composable () -> Unit) {
    Surface(color = colorResource(ThemeColors.surface), content = content)
}

/**
 * A labelled form field showing [input]; each edit of at most [maxChar] characters goes to
 * [onInputChanged], [hint] shows while it is empty, and an invalid value is shown as an error, with
 * its message under the field.
 */
@Composable
fun PaymentTextFieldComposable(
    modifier: Modifier = Modifier,
    label: String,
    input: InputField<String>,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    hint: String? = null,
    onInputChanged: (String) -> Unit,
    maxChar: Int = Int.MAX_VALUE,
    isRequired: Boolean = false,
    trailingContent: (@Composable () -> Unit)? = null,
    setHasFocus: (FocusState) -> Unit = {},
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        OutlinedTextField(
            value = input.value,
            onValueChange = { if (it.length <= maxChar) onInputChanged(it) },
            modifier = modifier.fillMaxWidth().onFocusChangedOnceFocused(setHasFocus),
            label = { Text(if (isRequired) "$label*" else label) },
            placeholder = hint?.let { { Text(it) } },
            enabled = input.isEnabled,
            isError = !input.isValid,
            supportingText = input.errorMessage?.takeIf { !input.isValid }?.let { { Text(it) } },
            singleLine = true,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            trailingIcon = trailingContent,
        )
    }
}

/** A form's secondary text action. */
@Composable
fun PaymentSave(
    modifier: Modifier = Modifier,
    label: String,
    onClick: () -> Unit,
) {
    TextButton(onClick = onClick, modifier = modifier) { Text(label) }
}

/** The form screens' title style. */
@Composable
fun TextStyles.PaymentTitle(): TextStyle = createTitleStyle()

/** The form screens' body text in [color]. */
@Composable
fun TextStyles.PaymentDefaultBody(color: Color): TextStyle = createFootnoteStyle(color)

/** True when the form's zip code field holds a ZIP that passed its rules. */
fun Map<String, PaymentMethodField>.containZipSettings(): Boolean = this["zip_code"]?.isValid == true
