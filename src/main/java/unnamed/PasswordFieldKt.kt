/*
 * Renders a password text field whose masking and trailing icon both follow a caller-owned
 * PasswordIconState, and reports clicks and focus changes back through callbacks. PasswordField
 * builds the input setup and wires focus events, PasswordIconContent picks the icon for the
 * current state, and PasswordIconButton forwards clicks to onPasswordIconClick. A click passes the
 * current state to the caller's handler and then asks for focus to return to the field. This code
 * never changes iconState itself; it only reports states, and the caller decides the next one.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.R.drawable as DrawableIds
import unnamed.R.drawable as PasswordIconDrawables
import unnamed.R.string as StringResources

@Composable
internal fun PasswordField(
    modifier: Modifier = Modifier,
    label: String = stringResource(StringResources.PasswordDefaultLabel),
    imeAction: ImeAction = ImeAction.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    placeholder: String? = null,
    maxLength: Int? = null,
    focusRequester: FocusRequester? = null,
    passwordInputField: PaymentMethodField,
    iconState: PasswordIconState?,
    onValueChange: (String) -> Unit,
    onFocusLost: () -> Unit,
    onIconClick: ((PasswordIconState) -> Unit)?,
    // Optional onFocus lambdas from button clicks; default to null
    onFocus: (() -> Unit)? = null,
    enabled: Boolean = true,
) {
    // Keyed on iconState, so the transformation is rebuilt whenever the state changes. Only
    // HidePassword shows plain text; ShowPassword, ClearPassword, Biometrics and null all mask the
    // input.
    val visualTransformation: VisualTransformation by remember(iconState) {
        derivedStateOf {
            if (iconState == PasswordIconState.HidePassword) {
                VisualTransformation.None
            } else {
                PasswordVisualTransformation()
            }
        }
    }
    val keyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Password,
        imeAction = imeAction,
    )
    val visualTransformationValue = visualTransformation
    // Attaching the requester here gives the field and the icon button one shared target, so the
    // requestFocus call in onPasswordIconClick moves focus back to this field.
    val modifier = if (focusRequester != null) {
        modifier?.focusRequester(focusRequester) ?: Modifier
    } else {
        modifier
    }

    TextFieldDecorationBox(
        label = label,
        inputField = passwordInputField,
        onValueChange = onValueChange,
        modifier = modifier,
        trailingIcon = {
            PasswordIconContent(
                iconState = iconState,
                focusRequester = focusRequester,
                onClick = { onIconClick?.invoke(it) },
            )
        },
        visualTransformation = visualTransformationValue,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        placeholder = placeholder,
        maxLength = maxLength,
        onFocusChanged = { focusState ->
            if (!focusState.isFocused) {
                // Losing focus fires only onFocusLost, and onFocus is not called in that branch.
                onFocusLost()
            } else if (focusState.isFocused && (iconState == PasswordIconState.ClearPassword || iconState == PasswordIconState.Biometrics)) {
                // Gaining focus while the icon shows ClearPassword or Biometrics fires onFocus and
                // then reports HidePassword through onIconClick, which lets the caller move to
                // another icon state. For example, focusing the field in the Biometrics state
                // invokes onFocus() and then onIconClick(HidePassword).
                onFocus?.invoke()
                onIconClick?.invoke(PasswordIconState.HidePassword)
            } else {
                // Gaining focus in ShowPassword, HidePassword or the null state only fires
                // onFocus.
                onFocus?.invoke()
            }
        },
        enabled = enabled,
    )
}

/**
 * Maps each state to its drawable and its accessibility description. The click passes back the
 * state being shown, not a next state, so ShowPassword reports ShowPassword. A null state draws no
 * trailing icon.
 */
@Composable
private fun PasswordIconContent(
    iconState: PasswordIconState?,
    focusRequester: FocusRequester?,
    onClick: ((PasswordIconState) -> Unit),
) {
    when (iconState) {
        PasswordIconState.ShowPassword -> PasswordIconButton(
            painter = painterResource(PasswordIconDrawables.ShowPasswordIcon),
            passwordIconState = iconState,
            contentDescription = stringResource(StringResources.ShowPasswordDescription),
            focusRequester = focusRequester,
            onClick = onClick,
        )
        PasswordIconState.HidePassword -> PasswordIconButton(
            painter = painterResource(PasswordIconDrawables.HidePasswordIcon),
            passwordIconState = iconState,
            contentDescription = stringResource(StringResources.HidePasswordDescription),
            focusRequester = focusRequester,
            onClick = onClick,
        )
        PasswordIconState.ClearPassword -> PasswordIconButton(
            painter = painterResource(DrawableIds.ClearPasswordIcon),
            passwordIconState = iconState,
            contentDescription = stringResource(StringResources.ClearPasswordDescription),
            focusRequester = focusRequester,
            onClick = onClick,
        )
        PasswordIconState.Biometrics -> PasswordIconButton(
            painter = painterResource(PasswordIconDrawables.BiometricsIcon),
            passwordIconState = iconState,
            contentDescription = stringResource(StringResources.BiometricsDescription),
            focusRequester = focusRequester,
            onClick = onClick,
        )
        null -> { /* No icon for null states */ }
    }
}

@Composable
private fun PasswordIconButton(
    painter: Painter,
    passwordIconState: PasswordIconState,
    contentDescription: String,
    focusRequester: FocusRequester?,
    onClick: ((PasswordIconState) -> Unit),
) {
    // Remembered per button so the focus request runs in a scope tied to this composition, and it
    // is cancelled if the button leaves the composition.
    val scope = rememberCoroutineScope()
    
    IconButton(
        onClick = {
            onPasswordIconClick(
                iconState = passwordIconState,
                focusRequester = focusRequester,
                scope = scope,
                onIconClick = onClick,
            )
        },
    ) {
        Image(
            painter = painter,
            contentDescription = contentDescription,
            modifier = Modifier.testTag("password_icon"),
        )
    }
}

/**
 * The handler runs first, synchronously, so the caller can update its state before the focus
 * request. The focus request is launched afterwards, and with a null requester the coroutine does
 * nothing.
 */
private fun onPasswordIconClick(
    iconState: PasswordIconState,
    focusRequester: FocusRequester?,
    scope: CoroutineScope,
    onIconClick: ((PasswordIconState) -> Unit),
) {
    // Call the provided icon click handler first
    onIconClick(iconState)
    
    // Return focus to the password field
    scope.launch {
        focusRequester?.requestFocus()
    }
}
