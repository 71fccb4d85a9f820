/*
 * Renders the account-creation form (email, birth date, password and confirmation) and sends every
 * user action to the view model as a CreateAccountEvent, so this code never changes field values
 * itself. CreateAccountContent pushes the membership number, zip code and club code into the view
 * model and collects its input, password-icon and error state flows. It hands them to
 * CreateAccountForm, which reads each field from a map by the same string keys that its update and
 * focus-lost events carry. Submitting sends SubmitRequestEvent carrying onLogin, and an error
 * state overlays a button that sends CloseAlertEvent. The keyboard Next action moves focus from
 * email to birth date to password to confirmation through the FocusRequesters.
 */
package com.valritra.account.ui.create

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import kotlinx.coroutines.launch
import unnamed.TextFieldDecorationBox as FormTextField
import unnamed.PaymentMethodField as InputFieldData
import unnamed.MaskFormatter as MaskTransformation
import unnamed.MessageHostState
import unnamed.SimpleActionButton as OneShotButton
import androidx.compose.material3.IconButton
import unnamed.PasswordField
import unnamed.PasswordIconState as PasswordInputFieldData
import unnamed.text
import unnamed.getInputField
import com.jalrazo.calif.account.ui.create.CreateAccountViewModel
import com.valritra.account.ui.create.CreateEvent as CreateAccountEvent
import unnamed.PrimaryButton
import unnamed.R
import unnamed.ScreenScaffold
import unnamed.TopBar
import unnamed.WhiteContentSection
import unnamed.captionTextStyle
import unnamed.isReadyToSubmit
import unnamed.titleTextStyle

/**
 * UI tests use these values to find each field and the Next button through testTag. They are
 * separate from the map and event keys, and BirthDateTag is "birthdate" while the key is
 * "date_of_birth".
 */
private const val EmailAddressTag: String = "email_address"
private const val BirthDateTag: String = "birthdate"
private const val PasswordTag: String = "password"
private const val PasswordConfirmTag: String = "password_confirm"
private const val NextCTATag: String = "next_cta"

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateAccountContent(
    viewModel: CreateAccountViewModel,
    membershipNumber: String,
    zipCode: String,
    clubCode: String,
    onLogin: (username: String, password: String, clubCode: String) -> Unit,
    onBack: () -> Unit,
) {
    // These setters sit in the composable body, so they run again on every recomposition of
    // CreateAccountContent, not only when the screen first appears.
    viewModel.setMembershipNumber(membershipNumber)
    viewModel.setZipCode(zipCode)
    viewModel.setClubCode(clubCode)

    val messageHostState = remember { MessageHostState() }
    // collectAsState turns each view-model flow into Compose state, so every new emission
    // recomposes the parts of the screen that read it.
    val inputFields by viewModel.formInputState.collectAsState()
    val passwordState by viewModel.passwordIconState.collectAsState()
    val passwordConfirmState by viewModel.confirmIconState.collectAsState()
    val errorState by viewModel.accountErrorState.collectAsState()

    // ViewStartEvent goes out each time the lifecycle reaches ON_START, which includes coming back
    // from the background and not only the first display.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.onEvent(CreateAccountEvent.ViewStartEvent)
    }

    // The centered Box lets the error button from the when block below draw on top of the
    // scaffold, in the middle of the screen.
    Box(
        contentAlignment = Alignment.Center,
    ) {
        ScreenScaffold(
            topBar = {
                TopBar(
                    title = stringResource(R.string.create_account_title),
                    onBackClick = {
                        viewModel.onEvent(CreateAccountEvent.BackEvent(onBack))
                    },
                )
            },
            snackbarHostState = messageHostState,
            viewModel = viewModel,
            showBottomBar = false,
        ) {
            CreateAccountForm(
                inputFieldsMap = inputFields,
                passwordState = passwordState,
                passwordConfirmState = passwordConfirmState,
                onLogin = onLogin,
                onEvent = viewModel::onEvent,
            )
        }

        // Only NoMatch and MissingInformation draw an overlay button. Any other value draws
        // nothing, and the button goes away once the view model changes the error state.
        when (errorState) {
            CreateAccountViewModel.AccountFormError.NoMatch -> {
                ActionButton(
                    text = stringResource(R.string.no_match_error),
                    onEvent = viewModel::onEvent,
                )
            }

            CreateAccountViewModel.AccountFormError.MissingInformation -> {
                ActionButton(
                    text = stringResource(R.string.missing_information_error),
                    onEvent = viewModel::onEvent,
                )
            }

            else -> {
                /* non-error state */
            }
        }
    }
}

@Composable
private fun CreateAccountForm(
    inputFieldsMap: HashMap<String, InputFieldData>,
    passwordState: PasswordInputFieldData?,
    passwordConfirmState: PasswordInputFieldData?,
    onLogin: (username: String, password: String, clubCode: String) -> Unit,
    onEvent: (event: CreateAccountEvent) -> Unit,
) {
    // remember keeps the same requester instances across recompositions, so the focus chain set up
    // in the keyboard actions keeps working. The email field makes its own requester inside
    // EmailAddressField.
    val birthdateFocusRequester = remember { FocusRequester() }
    val passwordFocusRequester = remember { FocusRequester() }
    val passwordConfirmFocusRequester = remember { FocusRequester() }
    val nextFocusRequester = remember { FocusRequester() }
    // The controller can be null when no software keyboard is available, so the Done handler hides
    // it with a safe call.
    val keyboard = LocalSoftwareKeyboardController.current

    WhiteContentSection {
        // verticalScroll lets the form scroll when its content is taller than the space left for
        // the column.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(state = rememberScrollState()),
        ) {
            Spacer(modifier = Modifier.height(height = 16.dp))
            Text(
                text = stringResource(R.string.create_account_heading),
                style = titleTextStyle(colorResource(R.color.heading_text)),
            )
            Spacer(modifier = Modifier.height(height = 24.dp))
            // The !! throws a NullPointerException if the map has no entry for this key. The view
            // model's formInputState must always hold "email_address", "date_of_birth", "password"
            // and "password_confirm".
            EmailAddressField(
                emailAddressInputField = inputFieldsMap["email_address"]!!.getInputField(),
                keyboardActions = KeyboardActions(
                    onNext = { birthdateFocusRequester.requestFocus() },
                ),
                onEvent = onEvent,
            )
            Spacer(modifier = Modifier.height(height = 16.dp))
            DateOfBirthField(
                birthdateInputField = inputFieldsMap["date_of_birth"]!!.getInputField(),
                focusRequester = birthdateFocusRequester,
                keyboardActions = KeyboardActions(
                    onNext = { passwordFocusRequester.requestFocus() },
                ),
                onEvent = onEvent,
            )
            Spacer(modifier = Modifier.height(height = 16.dp))
            // Each keystroke only sends InputFieldUpdateEvent keyed "password". The field shows
            // the new text only after the view model updates the map and this form recomposes.
            // maxLength limits both password fields to 32.
            PasswordField(
                modifier = Modifier.testTag(tag = PasswordTag),
                imeAction = ImeAction.Next,
                placeholder = stringResource(R.string.password_placeholder),
                passwordInputField = inputFieldsMap["password"]!!.getInputField(),
                keyboardActions = KeyboardActions(
                    onNext = { passwordConfirmFocusRequester.requestFocus() },
                ),
                maxLength = 32,
                focusRequester = passwordFocusRequester,
                iconState = passwordState,
                onValueChange = { value -> onEvent(CreateAccountEvent.InputFieldUpdateEvent("password", value)) },
                onFocusLost = { onEvent(CreateAccountEvent.InputFieldFocusLostEvent("password")) },
                onIconClick = { state -> onEvent(CreateAccountEvent.PasswordIconClickEvent(state)) },
            )
            Spacer(modifier = Modifier.height(height = 16.dp))
            // The confirmation field ends the chain with ImeAction.Done instead of Next, so its
            // keyboard action submits the form and does not move focus.
            PasswordField(
                modifier = Modifier.testTag(tag = PasswordConfirmTag),
                label = stringResource(R.string.password_confirm_label),
                imeAction = ImeAction.Done,
                passwordInputField = inputFieldsMap["password_confirm"]!!.getInputField(),
                keyboardActions = KeyboardActions(
                    onDone = {
                        keyboard?.hide()
                        with(receiver = inputFieldsMap) {
                            // The Done handler applies the same isReadyToSubmit check that enables
                            // the Next button. When the form is not ready, it sends the same
                            // focus-lost event as leaving the field, so the view model's handling
                            // for that field runs.
                            if (isReadyToSubmit()) {
                                onEvent(CreateAccountEvent.SubmitRequestEvent(onLogin))
                            } else {
                                onEvent(CreateAccountEvent.InputFieldFocusLostEvent("password_confirm"))
                            }
                        }
                    },
                ),
                maxLength = 32,
                focusRequester = passwordConfirmFocusRequester,
                iconState = passwordConfirmState,
                onValueChange = { value -> onEvent(CreateAccountEvent.InputFieldUpdateEvent("password_confirm", value)) },
                onFocusLost = { onEvent(CreateAccountEvent.InputFieldFocusLostEvent("password_confirm")) },
                onIconClick = { state -> onEvent(CreateAccountEvent.PasswordConfirmIconClickEvent(state)) },
            )
            // With a weight, this spacer takes the leftover height of the column and pushes the
            // button and footnote below the fields.
            Spacer(
                modifier = Modifier
                    .height(height = 16.dp)
                    .weight(weight = 1f),
            )
            // isReadyToSubmit is worked out again on each recomposition from the current map, so
            // the button turns on as soon as the view model's state meets that check. Clicking it
            // sends the same SubmitRequestEvent as the Done key.
            PrimaryButton(
                text = stringResource(R.string.next),
                modifier = Modifier
                    .focusRequester(focusRequester = nextFocusRequester)
                    .testTag(tag = NextCTATag),
                enabled = inputFieldsMap.isReadyToSubmit(),
                onClick = {
                    onEvent(CreateAccountEvent.SubmitRequestEvent(onLogin))
                },
            )
            Spacer(modifier = Modifier.height(height = 16.dp))
            Text(
                text = stringResource(R.string.create_account_footnote),
                style = captionTextStyle(colorResource(R.color.footnote_text)),
            )
            Spacer(modifier = Modifier.height(56.dp))
        }
    }
}

/**
 * Shows the error message as the button's own label. Clicking it sends CloseAlertEvent, and the
 * overlay disappears only when the view model then changes accountErrorState.
 */
@Composable
private fun ActionButton(
    text: String,
    onEvent: (event: CreateAccountEvent) -> Unit,
) {
    Box(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        OneShotButton(
            text = text,
            onClick = { onEvent(CreateAccountEvent.CloseAlertEvent) },
        )
    }
}

@Composable
private fun EmailAddressField(
    emailAddressInputField: InputFieldData,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onEvent: (event: CreateAccountEvent) -> Unit,
) {
    // The requester is created once inside remember. The delegated read returns that same
    // instance, which is shared by the focusRequester modifier and the clear button.
    val focusRequester by remember { mutableStateOf(FocusRequester()) }
    val scope = rememberCoroutineScope()

    FormTextField(
        label = stringResource(R.string.email_address_label),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Email,
            imeAction = ImeAction.Next,
        ),
        placeholder = stringResource(R.string.email_address_placeholder),
        modifier = Modifier
            .focusRequester(focusRequester)
            .testTag(EmailAddressTag),
        inputField = emailAddressInputField,
        onValueChange = { value ->
            onEvent(CreateAccountEvent.InputFieldUpdateEvent("email_address", value))
        },
        trailingIcon = {
            // clear button, shown only while the field has text
            if (emailAddressInputField.text.isNotEmpty()) {
                // Clearing sends an empty string through the normal update event, so the view
                // model stays the only place that changes the value. The coroutine then requests
                // focus so the field stays focused after the icon tap.
                IconButton(
                    onClick = {
                        onEvent(CreateAccountEvent.InputFieldUpdateEvent("email_address", ""))
                        scope.launch { focusRequester.requestFocus() }
                    },
                ) {
                    Icon(imageVector = Icons.Default.Clear, contentDescription = null)
                }
            }
        },
        keyboardActions = keyboardActions,
        onFocusChanged = { focusState ->
            if (!focusState.isFocused) {
                // Only the change to unfocused sends an event, so the view model reacts when the
                // user leaves the field, not when they enter it.
                onEvent(CreateAccountEvent.InputFieldFocusLostEvent("email_address"))
            }
        },
    )
}

/**
 * The requester comes from the caller, so the email field's Next action can move focus here. The
 * clear button also reuses it to refocus the field.
 */
@Composable
private fun DateOfBirthField(
    birthdateInputField: InputFieldData,
    focusRequester: FocusRequester,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onEvent: (event: CreateAccountEvent) -> Unit,
) {
    val scope = rememberCoroutineScope()

    FormTextField(
        label = stringResource(R.string.birthdate_label),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Next,
        ),
        visualTransformation = MaskTransformation("##/##/####"),
        placeholder = stringResource(R.string.birthdate_placeholder),
        modifier = Modifier
            .focusRequester(focusRequester)
            .testTag(BirthDateTag),
        inputField = birthdateInputField,
        onValueChange = { value ->
            onEvent(CreateAccountEvent.InputFieldUpdateEvent("date_of_birth", value))
        },
        trailingIcon = {
            // clear button, shown only while the field has text
            if (birthdateInputField.text.isNotEmpty()) {
                // Same clear flow as the email field: send an empty "date_of_birth" update, then
                // refocus the field from a coroutine.
                IconButton(
                    onClick = {
                        onEvent(CreateAccountEvent.InputFieldUpdateEvent("date_of_birth", ""))
                        scope.launch { focusRequester.requestFocus() }
                    },
                ) {
                    Icon(imageVector = Icons.Default.Clear, contentDescription = null)
                }
            }
        },
        maxLength = 8,
        keyboardActions = keyboardActions,
        onFocusChanged = { focusState ->
            if (!focusState.isFocused) {
                // Sends a focus-lost event for "date_of_birth" when the field loses focus, the
                // same way as the email field.
                onEvent(CreateAccountEvent.InputFieldFocusLostEvent("date_of_birth"))
            }
        },
    )
}
